/*
 * Gathers evidence for one registration record: strip photos, a thumb image, a document image, a
 * mob-action image and a video. Tiles open a chooser that starts the camera or the gallery under a
 * request code, and onActivityResult dispatches on that code. Each returned image is turned into a
 * Base64 JPEG, then stored in a RegVCRModel slot, appended to imageLists, or both, and its label
 * or the photo strip is updated. Strip photos are stamped with a time and the current GPS
 * position. Static helpers post an image or a video with the model's VCR number, or move to the
 * next fragment based on two model flags. The model must be set before the view is built, and a
 * camera's target file field must keep its value until that camera's result comes back.
 */
package app.vcr;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ImageAdapter;
import app.upload.VigilanceDatabase;

import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mModel.ImageList;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.FilePath;
import com.alroro.jdvnlvigilance.mUtils.GPSTracker;
import com.alroro.jdvnlvigilance.mUtils.ImageUtil;
import com.alroro.jdvnlvigilance.mUtils.LogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The adapter gets this fragment as both its click listener and its delete listener in
 * onCreateView, so taps on the strip arrive in multipleImageClick and imageDeleteClick.
 */
public class EvidenceFragment extends Fragment implements ImageAdapter.ImageClickListener, ImageAdapter.ImageDeleteListener {

    /**
     * Shared record that the result handlers and the static upload and navigation helpers read and
     * write. It must be assigned before onCreateView runs, because that method writes two flags to
     * it straight away, and the same object is passed on to the next fragment.
     */
    public RegVCRModel vcrModel;
    public LinearLayout mobactionLayout, mobLayout, yesLayout, noLayout, videoLayout, thumbLayout, documentLayout;
    public EditText docType,docNo;
    public TextView mobactionTxVw, thumbTxVw,documentTxVw, videoTxVw, yesOffenceView, noOffenceView, yesMcView, noMcView,
            yesOppView, noOppView, submitView;
    /**
     * Camera target. It is set to a new output file just before the capture intent starts and is
     * read back when its result arrives, so it must still hold that file then. A gallery pick
     * replaces it with the picked file's path, and a failed result sets it to null.
     */
    public File thumbFile;
    public File mobactionFile;
    public File documentFile;

    /**
     * These codes tell onActivityResult which slot a returned image or video belongs to. Each must
     * be distinct, and none may equal pickRequestCode, because the first matching branch in the
     * dispatch chain takes the result.
     */
    static final int REQUEST_CAMERA_IMAGE = 201;
    public File capturedFile;
    static final int REQUEST_CAPTURE_VIDEO = 202;

    static final int REQUEST_CAMERA_IMAGE_THUMB = 203;
    static final int REQUEST_CAMERA_DOCUMENT = 204;
    static final int REQUEST_CAMERA_IMAGE_MOBACTION = 211;

    //Gallery Image
    static final int REQUEST_CAMERA_IMAGE_GALLERY = 206;
    /**
     * Gallery versions of the camera codes. A pick returns a content URI in the result intent
     * instead of filling a prepared file.
     */
    static final int REQUEST_CAMERA_IMAGE_THUMB_GALLERY = 208;
    static final int REQUEST_CAMERA_DOCUMENT_GALLERY = 209;
    static final int REQUEST_CAMERA_IMAGE_MOBACTION_GALLERY = 210;
    static final int REQUEST_VIDEO = 207;
    public VigilanceDatabase evidenceDb;
    public ImageAdapter photoAdapter;
    public RecyclerView photoRecyclerView;
    /**
     * Bitmaps shown in the horizontal strip. The list starts with one null entry, so the first
     * stamped photo sits at index 1.
     */
    public ArrayList<Bitmap> photoBitmaps;
    public GPSTracker gpsTracker;
    /**
     * Tagged Base64 JPEG strings: "image" for strip photos, and "thumbimage", "document" or
     * "mobaction" for the single slots. Each successful result appends an entry, and nothing in
     * this class removes one.
     */
    public ArrayList<ImageList> imageLists;
    /**
     * URIs gathered from each multi-pick result. They build up across picks, and nothing here
     * clears the list.
     */
    public ArrayList<Uri> pickedUris = new ArrayList<>();
    /**
     * Request code for the multiple-image pick. It is checked only after every fixed code has
     * failed to match, and only together with RESULT_OK and non-null data.
     */
    public int pickRequestCode = 1;

    @Override
    public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // The view is inflated without attaching it, and the fragment manager attaches the
        // returned view.
        View view = inflater.inflate(R.layout.fragment_evidence,container,false);
        mobactionLayout = view.findViewById(R.id.mobactionLayout);
        mobactionTxVw = view.findViewById(R.id.mobactionTxVw);
        docType = view.findViewById(R.id.doc_type);
        docNo = view.findViewById(R.id.doc_no);
        thumbLayout = view.findViewById(R.id.thumbLayout);
        documentLayout = view.findViewById(R.id.documentLayout);
        thumbTxVw = view.findViewById(R.id.thumbTxVw);
        documentTxVw = view.findViewById(R.id.documentTxVw);
        videoTxVw = view.findViewById(R.id.videoTxVw);
        yesOffenceView = view.findViewById(R.id.yesOffence);
        noOffenceView = view.findViewById(R.id.noOffence);
        mobLayout = view.findViewById(R.id.mobLayout);
        yesLayout = view.findViewById(R.id.yesLayout);
        noLayout = view.findViewById(R.id.noLayout);
        yesMcView = view.findViewById(R.id.yesMC);
        noMcView = view.findViewById(R.id.noMC);
        videoLayout = view.findViewById(R.id.videoLayout);
        yesOppView = view.findViewById(R.id.yesOpp);
        noOppView = view.findViewById(R.id.noOpp);
        submitView = view.findViewById(R.id.submit);
        photoRecyclerView = view.findViewById(R.id.photoRcVw);
        ((RegisterVCRActivity)getActivity()).setHeaderText("Upload Evidence");
        gpsTracker = new GPSTracker(getActivity());
        // Location updates start with the view so that addWatermark can read coordinates when a
        // photo comes back.
        gpsTracker.startUsingGPS();
        evidenceDb = new VigilanceDatabase(getActivity());
        imageLists = new ArrayList<>();
        photoBitmaps = new ArrayList<>();
        // Fills position 0 of the strip with null before any photo is added.
        photoBitmaps.add(null);
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        photoAdapter = new ImageAdapter(getActivity(),photoBitmaps);
        // Both listener fields are set before setAdapter, so the callbacks are in place before the
        // first item binds.
        photoAdapter.clickListener = this;
        photoAdapter.deleteListener = this;
        photoRecyclerView.setAdapter(photoAdapter);

        /** Is Offence **/
        vcrModel.setOffenceMade(true);

        // Each listener gets this fragment and an index. Within each listener class the index
        // differs for every control it serves: 0 to 3 for OffenceActionListener and 0 to 3 for
        // SubmitActionListener.
        yesOffenceView.setOnClickListener(new OffenceActionListener(this, 0));
        noOffenceView.setOnClickListener(new SubmitActionListener(this, 0));

        yesMcView.setOnClickListener(new OffenceActionListener(this, 1));
        noMcView.setOnClickListener(new SubmitActionListener(this, 1));

        videoLayout.setOnClickListener(new OffenceActionListener(this, 2));

        /** Is Opposed **/
        vcrModel.setOpposedByCustomer(true);
        yesOppView.setOnClickListener(new SubmitActionListener(this, 2));
        noOppView.setOnClickListener(new OffenceActionListener(this, 3));
        submitView.setOnClickListener(new SubmitActionListener(this, 3));

        // The three single-image tiles share one dialog, and the type string decides which file
        // field and request code it uses.
        thumbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog("thumb");
            }
        });

        documentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog("document");
            }
        });

        mobactionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog("mobaction");
            }

        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tracker started in onCreateView stops with the view; the next view starts its own.
        gpsTracker.stopUsingGPS();
    }

    /**
     * Styles a two-way toggle: the first view gets white text on orange_bg, and the second gets
     * the fixed hex text color on trans_bg. The caller must pass the selected view first.
     */
    public final void setToggleStyle(TextView toggleSelect, TextView toggleDeselect) {
        toggleSelect.setTextColor(Color.WHITE);
        toggleSelect.setBackgroundResource(R.drawable.orange_bg);
        toggleDeselect.setTextColor(Color.parseColor("#019be3"));
        toggleDeselect.setBackgroundResource(R.drawable.trans_bg);
    }

    /**
     * "photo" (the add tile of the photo strip) goes to PhotoChoiceListener, which fills
     * photoBitmaps and imageLists. Otherwise the type is matched ignoring case, and anything
     * other than "mobaction" or "thumb" goes to the document codes. Options are compared by
     * label text, so a label must match its array entry exactly.
     */
    public final void showImageSourceDialog(final String type) {
        final CharSequence[] options = {"Take Photo","Choose from Library","Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        // Here "photo" is compared with case, unlike the checks below, so a type of "Photo" would
        // take the inline listener and end up under the document codes.
        builder.setItems(options, type.equals("photo") ? new PhotoChoiceListener(this, options, type, 0) : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                if (options[which].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (type.equalsIgnoreCase("mobaction")){
                        // The camera writes into the file given as EXTRA_OUTPUT and returns no
                        // bitmap. The file is therefore kept in a field so that onActivityResult
                        // can read it under REQUEST_CAMERA_IMAGE_MOBACTION.
                        mobactionFile = ImageUtil.getOutputMediaFile("MobActionImage", ImageUtil.MEDIA_TYPE_IMAGE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mobactionFile));
                        startActivityForResult(intent,REQUEST_CAMERA_IMAGE_MOBACTION);
                    }else if (type.equalsIgnoreCase("thumb")) {
                        thumbFile = ImageUtil.getOutputMediaFile("ThumbImageVCR", ImageUtil.MEDIA_TYPE_IMAGE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(thumbFile));
                        startActivityForResult(intent,REQUEST_CAMERA_IMAGE_THUMB);
                    }else{
                        documentFile = ImageUtil.getOutputMediaFile("Document", ImageUtil.MEDIA_TYPE_IMAGE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(documentFile));
                        startActivityForResult(intent,REQUEST_CAMERA_DOCUMENT);
                    }
                } else if (options[which].equals("Choose from Library")) {
                    // A gallery pick needs no prepared file, because the chosen image comes back
                    // as a URI in the result intent's data.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (type.equalsIgnoreCase("mobaction")){
                        startActivityForResult(intent,REQUEST_CAMERA_IMAGE_MOBACTION_GALLERY);
                    }else if (type.equalsIgnoreCase("thumb")) {
                        startActivityForResult(intent,REQUEST_CAMERA_IMAGE_THUMB_GALLERY);
                    }else{
                        startActivityForResult(intent,REQUEST_CAMERA_DOCUMENT_GALLERY);
                    }
                } else if (options[which].equals("Cancel")) {
                    // Cancel only closes the dialog; no request starts and no field changes.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch runs inside one try. Any exception, such as a null result intent, a null
        // path passed to File, or an unparsable time, is printed and logged through LogUtil, and
        // the rest of that branch is skipped. Fields assigned before the throw keep their new
        // values.
        try {
            Log.e("onActivityResult", ""+resultCode);
            if (requestCode == REQUEST_CAMERA_IMAGE) {
                // Cancellation and any other code count as failure.
                if (resultCode != Activity.RESULT_OK) {
                    DialogUtil.showToast("Image Capture Failed",getActivity());
                } else {
                    // The stamp time is the captured file's last-modified time, shown as
                    // day/month/year and 24-hour hours:minutes in the device's default zone. For
                    // example, hour 9 and minute 5 become "09:05".
                    String timestamp = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(capturedFile.lastModified()));

                    // compressImage reads from capturedFile's path, which must already point at
                    // the written image.
                    Bitmap bitmap = ImageUtil.compressImage(capturedFile.toString());
                    Bitmap stamped = addWatermark(timestamp,bitmap);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The image is saved as JPEG at quality 90 and then encoded with
                    // Base64.DEFAULT, which wraps lines. Every 3 bytes become 4 characters, so a
                    // 300000-byte JPEG becomes about 400000 characters plus newlines.
                    stamped.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    // The string goes to imageLists and the stamped bitmap to the strip in the
                    // same step, so each strip photo added here has one "image" entry.
                    imageLists.add(new ImageList(imageString,"image"));
                    photoBitmaps.add(stamped);
                    photoAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CAMERA_IMAGE_THUMB) {
                // Thumb, document and mob-action results share one pattern: compress from the
                // slot's file, encode without a watermark, store in the model slot, show the file
                // name, and append a tagged entry. A repeat capture overwrites the model slot but
                // adds another entry to imageLists.
                if (resultCode == Activity.RESULT_OK) {
                    // retrieve the collected media and process them
                    Bitmap bitmap = ImageUtil.compressImage(thumbFile.toString());
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    vcrModel.setThumbImage(imageString);
                    // Shows the path segment that holds ".jpg". For "/a/b/img.jpg" the split gives
                    // "", "a", "b" and "img.jpg", so the label reads "img.jpg". If several
                    // segments match, the last one wins, and if none match, the label keeps its
                    // old text.
                    String[] segments = thumbFile.toString().split("/");
                    for (String segment : segments) {
                        if (segment.contains(".jpg")) {
                            thumbTxVw.setText(segment);
                            Log.e("thumbTxVw",segment);
                        }
                    }
                    imageLists.add(new ImageList(imageString, "thumbimage"));
                }else {
                    // On cancel or failure the file field is cleared and the label goes back to
                    // the upload string. A thumb image stored in the model by an earlier success
                    // stays as it was.
                    thumbFile = null;
                    thumbTxVw.setText(getString(R.string.upload));
                    Log.e("thumbTxVw",getString(R.string.upload));
                    DialogUtil.showToast("Image Capture Failed",getActivity());
                }
            }else if(requestCode == REQUEST_CAMERA_DOCUMENT){
                Log.e("documentTxVw", "cajkl");
                if (resultCode == Activity.RESULT_OK) {
                    Bitmap bitmap = ImageUtil.compressImage(documentFile.toString());
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    vcrModel.setDocumentImage(imageString);
                    // Same file-name display as the thumb branch, applied to the document label.
                    String[] segments = documentFile.toString().split("/");
                    for (String segment : segments) {
                        if (segment.contains(".jpg")) {
                            documentTxVw.setText(segment);
                            Log.e("documentTxVw",segment);
                        }
                    }
                    imageLists.add(new ImageList(imageString, "document"));
                }else{
                    documentFile = null;
                    documentTxVw.setText(getString(R.string.upload));
                    DialogUtil.showToast("Image Capture Failed",getActivity());
                }
            }
            else if(requestCode == REQUEST_CAMERA_IMAGE_MOBACTION) {
                if (resultCode == Activity.RESULT_OK) {
                    // retrieve the collected media and process them
                    Bitmap bitmap = ImageUtil.compressImage(mobactionFile.toString());
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    vcrModel.setMobActionImage(imageString);
                    String[] segments = mobactionFile.toString().split("/");
                    for (String segment : segments) {
                        if (segment.contains(".jpg")) {
                            mobactionTxVw.setText(segment);
                            Log.e("mobactionTxVw", segment);
                        }
                    }
                    imageLists.add(new ImageList(imageString, "mobaction"));
                }else {
                    // Same reset as the thumb branch, and the model's earlier mob-action image is
                    // left unchanged.
                    mobactionFile = null;
                    mobactionTxVw.setText(getString(R.string.upload));
                    DialogUtil.showToast("Image Capture Failed",getActivity());
                }
            }
            else if (requestCode == REQUEST_CAPTURE_VIDEO) {
                if (resultCode == Activity.RESULT_OK) {
                    Log.e("cap_vid", data.getData() + " --");
                    // retrieve the collected media and process them
                    Uri capturedVideoUri = data.getData();
                    String path = FilePath.getPath(getActivity(), capturedVideoUri);
                    vcrModel.setVideoFile(path);
                    String[] segments = path.split("/");
                    // The loop acts only on its last index, so the label shows the last segment:
                    // "/x/y/clip.mp4" shows "clip.mp4". For a path ending in "/" it shows the
                    // segment before it, because split drops trailing empty strings.
                    for (int i = 0; i < segments.length; i++) {
                        if (i == segments.length - 1) {
                            videoTxVw.setText(segments[i]);
                        }
                    }
                }else {
                    // On failure the model's video path becomes an empty string rather than null.
                    vcrModel.setVideoFile("");
                    videoTxVw.setText(getString(R.string.upload));
                    DialogUtil.showToast("Video Capture Failed",getActivity());
                }
            }
            else if(requestCode == REQUEST_CAMERA_IMAGE_GALLERY) {
                // Gallery strip photos are read at full size through the content resolver, not
                // through compressImage. They are stamped with the last-modified time read from
                // the URI.
                if (resultCode != Activity.RESULT_OK) {
                    DialogUtil.showToast("Image Capture Failed",getActivity());
                } else {
                    Log.e("selectedImageUri", data.getData() + "  -");
                    Uri selectedImageUri = data.getData();
                    // A result with no URI returns quietly, without a toast.
                    if (selectedImageUri == null) {
                        return;
                    }
                    Bitmap selectedImageBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                    // The time arrives as a string and is parsed as milliseconds since the epoch
                    // for Date. A non-numeric value throws NumberFormatException, and the outer
                    // catch then drops the photo.
                    long lastModified = Long.parseLong(ImageUtil.getLastModifiedDateUri(getActivity(),selectedImageUri));
                    String dateString = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(lastModified));
                    Log.e("dateString", dateString + "  -");
                    Bitmap stamped = addWatermark(dateString,selectedImageBitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    stamped.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    byte[] byteArray = baos.toByteArray();
                    String imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    imageLists.add(new ImageList(imageString, "image"));
                    photoBitmaps.add(stamped);
                    photoAdapter.notifyDataSetChanged();
                }
            }
            else if (requestCode == REQUEST_CAMERA_IMAGE_THUMB_GALLERY) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri == null) {
                        return;
                    }
                    // The URI is resolved to a file path so the same compressImage step as the
                    // camera branch can run. The thumb field then points at the picked file
                    // itself.
                    String selectedImagePath = FilePath.getPath(getActivity(), selectedImageUri);
                    thumbFile = new File(selectedImagePath);
                    // retrieve the collected media and process them
                    Bitmap bitmap = ImageUtil.compressImage(thumbFile.toString());
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    vcrModel.setThumbImage(imageString);
                    String[] segments = thumbFile.toString().split("/");
                    for (String segment : segments) {
                        // Gallery files may also end in ".png" or ".jpeg", so the name check here
                        // is wider than in the camera branches.
                        if (segment.contains(".jpg") || segment.contains(".png") || segment.contains(".jpeg")) {
                            thumbTxVw.setText(segment);
                            Log.e("thumbTxVw",segment);
                        }
                    }
                    imageLists.add(new ImageList(imageString, "thumbimage"));
                }else {
                    thumbFile = null;
                    thumbTxVw.setText(getString(R.string.upload));
                    Log.e("thumbTxVw",getString(R.string.upload));
                    DialogUtil.showToast("Image Capture Failed",getActivity());
                }
            }
            else if (requestCode == REQUEST_CAMERA_DOCUMENT_GALLERY) {
                Log.e("documentTxVw", "kjhghh");
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri == null) {
                        return;
                    }
                    String selectedImagePath = FilePath.getPath(getActivity(), selectedImageUri);
                    // As in the thumb branch, the picked file becomes the slot's file and goes
                    // through the same compress, encode and label steps.
                    documentFile = new File(selectedImagePath);
                    // retrieve the collected media and process them
                    Bitmap bitmap = ImageUtil.compressImage(documentFile.toString());
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    vcrModel.setDocumentImage(imageString);
                    String[] segments = documentFile.toString().split("/");
                    for (String segment : segments) {
                        if (segment.contains(".jpg") || segment.contains(".png") || segment.contains(".jpeg")) {
                            documentTxVw.setText(segment);
                            Log.e("documentTxVw",segment);
                        }
                    }
                    imageLists.add(new ImageList(imageString, "document"));
                }else {
                    documentFile = null;
                    documentTxVw.setText(getString(R.string.upload));
                    Log.e("documentTxVw",getString(R.string.upload));
                    DialogUtil.showToast("Image Capture Failed",getActivity());
                }
            }
            else if(requestCode == REQUEST_CAMERA_IMAGE_MOBACTION_GALLERY) {
                Log.e("isitit", "210");
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri == null) {
                        return;
                    }
                    String selectedImagePath = FilePath.getPath(getActivity(), selectedImageUri);
                    // Same handling as the thumb and document gallery branches, filling the
                    // mob-action slot and label.
                    mobactionFile = new File(selectedImagePath);
                    // retrieve the collected media and process them
                    Bitmap bitmap = ImageUtil.compressImage(mobactionFile.toString());
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    vcrModel.setMobActionImage(imageString);
                    String[] segments = mobactionFile.toString().split("/");
                    for (String segment : segments) {
                        if (segment.contains(".jpg") || segment.contains(".png") || segment.contains(".jpeg")) {
                            mobactionTxVw.setText(segment);
                            Log.e("mobactionTxVw",segment);
                        }
                    }
                    imageLists.add(new ImageList(imageString, "mobaction"));
                }else {
                    mobactionFile = null;
                    mobactionTxVw.setText(getString(R.string.upload));
                    Log.e("mobactionTxVw",getString(R.string.upload));
                    DialogUtil.showToast("Image Capture Failed",getActivity());
                }
            }
            else if (requestCode == REQUEST_VIDEO) {
                if (resultCode == Activity.RESULT_OK) {
                    // retrieve the collected media and process them
                    Uri videoUri = data.getData();
                    // Handled like the capture branch above: the path is stored, the last segment
                    // is shown, and the path becomes an empty string on failure.
                    String path = FilePath.getPath(getActivity(), videoUri);
                    vcrModel.setVideoFile(path);
                    String[] segments = path.split("/");
                    for(int i=0;i<segments.length;i++){
                        if (i==segments.length-1){
                            videoTxVw.setText(segments[i]);
                        }
                    }
                }else {
                    vcrModel.setVideoFile("");
                    videoTxVw.setText(getString(R.string.upload));
                    DialogUtil.showToast("Video Capture Failed",getActivity());
                }
            }

            //GET IMAGES FROM GALLERY

            else if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK
                    && null != data) {
                // A multi-select returns its items in ClipData, while a single pick may return
                // only getData, so both forms are handled.
                if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    int count = clipData.getItemCount();
                    // Each item is recorded, stamped and added on its own, with a redraw after
                    // each one. If an item throws, the loop stops there: earlier items stay added,
                    // the failing item's URI is already in pickedUris with no image, and the
                    // remaining items are skipped.
                    for (int i = 0; i < count; i++) {
                        // adding imageuri in array
                        Uri imageUri = clipData.getItemAt(i).getUri();
                        pickedUris.add(imageUri);
                        Bitmap selectedImageBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                        long lastModified = Long.parseLong(ImageUtil.getLastModifiedDateUri(getActivity(),imageUri));
                        String dateString = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(lastModified));
                        Log.e("dateString", dateString + "  -");
                        Bitmap stamped = addWatermark(dateString,selectedImageBitmap);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        stamped.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                        byte[] byteArray = baos.toByteArray();
                        String imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        imageLists.add(new ImageList(imageString, "image"));
                        photoBitmaps.add(stamped);
                        photoAdapter.notifyDataSetChanged();
                    }
                    Log.e("mArrayUri", pickedUris.size() + " -if");
                } else {
                    // A single pick goes through the same decode, stamp, encode and append steps
                    // as one ClipData item.
                    Uri imageUri = data.getData();
                    pickedUris.add(imageUri);
                    Log.e("mArrayUri", pickedUris.size() + " -else");

                    Bitmap selectedImageBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                    long lastModified = Long.parseLong(ImageUtil.getLastModifiedDateUri(getActivity(),imageUri));
                    String dateString = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(lastModified));
                    Log.e("dateString", dateString + "  -");
                    Bitmap stamped = addWatermark(dateString,selectedImageBitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    stamped.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    byte[] byteArray = baos.toByteArray();
                    String imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    imageLists.add(new ImageList(imageString, "image"));
                    photoBitmaps.add(stamped);
                    photoAdapter.notifyDataSetChanged();
                }

            }

            else {
                // Also shown for any request code that matched no branch above.
                Toast.makeText(getActivity(), "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logText(getActivity(), "Exception is :- " + e);
        }
    }

    @Override
    public void multipleImageClick(int pos) {

    }

    @Override
    public void imageDeleteClick(int pos) {

    }

    /**
     * Builds "dd/MM/yyyy HH:mm" by hand in a fixed UTC+05:30 zone, whatever the device zone is.
     * Each field is zero-padded to two digits, so day 7 becomes "07" and the zero-based month 0
     * plus 1 becomes "01", while the year keeps all four digits.
     */
    public final String currentTimestamp() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
        String currentDate = String.format("%02d", cal.get(Calendar.DATE)) + "/" +
                String.format("%02d", (cal.get(Calendar.MONTH)+1)) + "/" +
                String.format("%02d", cal.get(Calendar.YEAR)) + " " +
                String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)) + ":" +
                String.format("%02d", cal.get(Calendar.MINUTE));
        return currentDate;
    }

    /**
     * Posts one Base64 image as a form to the listener page through the shared client. The post
     * carries the model's VCR number and the contact id stored in preferences. ImageType carries
     * the caller's tag, and Filename is sent empty because the image travels as text.
     */
    public static void uploadImage(EvidenceFragment evidenceFragment, final String imageBytes, final boolean showSuccess, final String imageType) {
        // The dialog is created here and handed to ImageUploadHandler together with showSuccess;
        // this method itself never dismisses it.
        final Dialog progressDialog = DialogUtil.progressDialog(evidenceFragment.getActivity());
        RequestParams params = new RequestParams();
        params.put("method", "9");
        params.put("userid", PreferenceUtil.getInstance(evidenceFragment.getActivity()).getContactId());
        params.put("vcrid", evidenceFragment.vcrModel.getVcrNo());
        params.put("ProofType", "Image");
        params.put("Image", imageBytes);
        params.put("Filename", "");
        params.put("v", Constants.getAPIKey());
        params.put("ImageType",imageType);
        Constants.getClient().post(evidenceFragment.getActivity(), Constants.BASE_URL + "mobilelistener.aspx", params,
                new ImageUploadHandler(evidenceFragment, progressDialog, showSuccess));
    }

    /**
     * Posts the video as a file part under Filename to the same page with the same method value as
     * images, leaving Image and ImageType empty.
     */
    public static void uploadVideo(EvidenceFragment evidenceFragment, String videoPath) {
        final Dialog progressDialog = DialogUtil.progressDialog(evidenceFragment.getActivity());
        RequestParams params = new RequestParams();
        params.put("method", "9");
        params.put("userid", PreferenceUtil.getInstance(evidenceFragment.getActivity()).getContactId());
        params.put("vcrid", evidenceFragment.vcrModel.getVcrNo());
        params.put("ProofType", "Video");
        params.put("Image", "");
        params.put("ImageType","");
        // RequestParams.put with a File throws FileNotFoundException when the file is missing. The
        // trace is printed and the post still goes out, without a Filename part.
        try {
            params.put("Filename", new File(videoPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("v", Constants.getAPIKey());
        Constants.getClient().post(evidenceFragment.getActivity(), Constants.BASE_URL + "mobilelistener.aspx", params,
                new VideoUploadHandler(evidenceFragment, progressDialog));
    }

    /**
     * Moves on only when an offence was made and the customer did not oppose. Otherwise it shows
     * the message in an OK/Cancel dialog and stays on this screen.
     */
    public static void openNextStep(EvidenceFragment evidenceFragment, String message) {
        if (!evidenceFragment.vcrModel.isOpposedByCustomer() && evidenceFragment.vcrModel.isOffenceMade()) {
            Fragment fragment;
            FragmentTransaction transaction;
            // An existing consumer goes to meter details with the same model object, so edits made
            // there land in this record.
            if (evidenceFragment.vcrModel.isExistConsumer()){
                fragment = new MeterDetailsFragment();
                ((MeterDetailsFragment) fragment).model = evidenceFragment.vcrModel;
                transaction = evidenceFragment.getActivity().getSupportFragmentManager().beginTransaction();
            }
            else {
                // With no existing consumer, each meter field set here gets a placeholder before
                // the flow jumps straight to the offence step: empty strings for text fields, "0"
                // for numeric ones, and "MNF" for the status.
                evidenceFragment.vcrModel.setMeterNoSite("");
                evidenceFragment.vcrModel.setMeterMake("");
                evidenceFragment.vcrModel.setCapacity("0");
                evidenceFragment.vcrModel.setConstantRev("0");
                evidenceFragment.vcrModel.setrPhase("0");
                evidenceFragment.vcrModel.setbPhase("0");
                evidenceFragment.vcrModel.setyPhase("0");
                evidenceFragment.vcrModel.setMeterHeight("0");
                evidenceFragment.vcrModel.setMeterStatus("MNF");
                evidenceFragment.vcrModel.setMeterLoc("");
                evidenceFragment.vcrModel.setCtRatio("0");
                evidenceFragment.vcrModel.setCtMultiplier("0");
                evidenceFragment.vcrModel.setDialFactor("0");
                evidenceFragment.vcrModel.setmFactor("0");
                evidenceFragment.vcrModel.setCurrKWH("0");
                evidenceFragment.vcrModel.setCurrKVAH("0");
                evidenceFragment.vcrModel.setCurrMDI("0");
                evidenceFragment.vcrModel.setMeterSealNo("0");
                evidenceFragment.vcrModel.setTerminalSealNo("0");
                evidenceFragment.vcrModel.setBoxSealNo("0");
                evidenceFragment.vcrModel.setTheftMode126("");
                evidenceFragment.vcrModel.setAssessedPeriod126("0");

                fragment = new OffenceFragment();
                ((OffenceFragment) fragment).setData(evidenceFragment.vcrModel,"135",true);
                transaction = evidenceFragment.getActivity().getSupportFragmentManager().beginTransaction();
            }
            // Replacing the container and adding the transaction to the back stack lets Back
            // return to this screen.
            transaction.replace(R.id.frameLayout,fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        else {
            DialogUtil.showDialogOkCancel(null,message,evidenceFragment.getActivity());
        }
    }

    /**
     * Draws three red lines: the date, the latitude and the longitude, at x 20 with baselines 50,
     * 70 and 90. With text size 20, each line sits one text height below the previous one. The
     * size is in pixels, so the text looks smaller on larger images.
     */
    public final Bitmap addWatermark(String dateString, Bitmap bitmap) {
        int textSize = 20;

        // Decoded bitmaps can be immutable and a Canvas needs a mutable one, so the image is
        // copied as ARGB_8888. The copy is returned and the input bitmap is left untouched.
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(textSize);
        paint.getTextAlign();

        canvas.drawText(dateString,20, 50, paint);
        // Coordinates are read from the tracker at stamp time, so a gallery photo gets the
        // device's current position rather than where it was taken. The doubles become text
        // through string concatenation.
        canvas.drawText(gpsTracker.getLatitude()+"",20, 70, paint);
        canvas.drawText(gpsTracker.getLongitude()+"",20, 90, paint);

        return mutableBitmap;
    }
}
