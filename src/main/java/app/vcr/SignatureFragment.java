/*
 * Final signature step of VCR registration. The caller must set consumerModel before the fragment
 * is shown; TheftFormClickListener hands over the shared model this way. onCreateView starts a GPS
 * tracker for the life of the view and routes the memo, witness and submit rows to
 * FormClickListener and WitnessClickListener by action code. showSignatureDialog builds a drawing
 * pad whose Save and Cancel go to listeners bound to the chosen title. onActivityResult turns memo
 * images from the camera (200) or gallery (205) into Base64 JPEG text on the model and shows the
 * file name.
 */
package app.vcr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.FilePath;
import com.alroro.jdvnlvigilance.mUtils.GPSTracker;
import com.alroro.jdvnlvigilance.mUtils.ImageUtil;
import com.alroro.jdvnlvigilance.mUtils.LogUtil;
import com.alroro.jdvnlvigilance.mUtils.SignatureView;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class SignatureFragment extends Fragment {
    public TextView memoTextView, vigiOfficeTextView, occupantTextView, employeeTextView, submitButton;
    /**
     * Set by PhotoChoiceListener before a camera capture and read back for result 200; it is reset
     * to null when a capture or pick fails.
     */
    public File memoFile;


    public static final int initialValue = 0;

    public LinearLayout memoLayout, occupantLayout, employeeLayout, vigiOfficeLayout;
    /**
     * Shared with the previous screen, not copied, so the memo image written here lands in the
     * same model.
     */
    public RegVCRModel consumerModel;

    public GPSTracker gpsTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_signature, container, false);

        ((RegisterVCRActivity) getActivity()).setHeaderText(getString(R.string.signature));

        // Each new view creates and starts its own tracker, matched by the stop in onDestroyView.
        gpsTracker = new GPSTracker(getActivity());
        gpsTracker.startUsingGPS();

        memoTextView = view.findViewById(R.id.memoTxVw);

        memoLayout = view.findViewById(R.id.memoLayout);
        vigiOfficeLayout = view.findViewById(R.id.vigiofficeLayout);
        occupantLayout = view.findViewById(R.id.occLayout);
        employeeLayout = view.findViewById(R.id.empLayout);

        vigiOfficeTextView = view.findViewById(R.id.vigiofficeTxVw);
        occupantTextView = view.findViewById(R.id.occTxVw);
        employeeTextView = view.findViewById(R.id.empTxVw);

        submitButton = view.findViewById(R.id.submit);

        // FormClickListener takes codes 0, 1 and 2 for the memo row, the employee row and submit.
        // WitnessClickListener takes 0 and 1 for the occupant and vigilance-office rows.
        memoLayout.setOnClickListener(new FormClickListener(this, 0));
        occupantLayout.setOnClickListener(new WitnessClickListener(this, 0));
        employeeLayout.setOnClickListener(new FormClickListener(this, 1));
        vigiOfficeLayout.setOnClickListener(new WitnessClickListener(this, 1));
        submitButton.setOnClickListener(new FormClickListener(this, 2));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tracker started in onCreateView stops with the view; the next view starts its own.
        gpsTracker.stopUsingGPS();
    }

    void showSignatureDialog(String selectedTitle) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_signature);
        LinearLayout linearLayout = dialog.findViewById(R.id.linearLayout);
        // The pad is built in code and fills the dialog's container; that container is also what
        // the save listener receives.
        final SignatureView signatureView = new SignatureView(getActivity(), null);
        signatureView.setBackgroundColor(Color.WHITE);
        linearLayout.addView(signatureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button clearButton = dialog.findViewById(R.id.clear);
        Button saveButton = dialog.findViewById(R.id.saveBtn);
        Button cancelButton = dialog.findViewById(R.id.cancel);

        clearButton.setOnClickListener(v -> {
            signatureView.clear();
            // Clearing empties the pad and disables Save, so a blank pad cannot be saved from this
            // state.
            saveButton.setEnabled(false);
        });

        // Save and Cancel receive the same title and dialog, so both act on the row this dialog
        // was opened for.
        saveButton.setOnClickListener(new SignatureSaveClickListener(this, linearLayout, signatureView, selectedTitle, dialog));

        cancelButton.setOnClickListener(new CancelSignClickListener(this, dialog, selectedTitle));

        // Back and outside taps do not close the dialog; only its buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any failure while handling a result is logged and shown as "Image Capture Failed". Memo
        // fields then keep whatever state they reached before the exception.
        try {
            Log.e("onActivityResult", "" + resultCode);
            // 200: memo photo taken with the camera, 205: memo picked from the gallery
            if (requestCode == 200) {
                if (resultCode == Activity.RESULT_OK) {

                    // For 200 the camera wrote to memoFile. The image is compressed, re-encoded as
                    // JPEG at quality 90 and stored as Base64 text; Base64.DEFAULT inserts line
                    // breaks into that text.
                    Bitmap bitmap = ImageUtil.compressImage(memoFile.toString());
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String memoImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    consumerModel.setMemoImage(memoImage);
                    // The label shows the path segment containing ".jpg". For
                    // ".../Pictures/IMG_1.jpg" it shows "IMG_1.jpg"; if several segments match,
                    // the last one wins, and if none match, the label is unchanged.
                    String[] split = memoFile.toString().split("/");

                    for (String segment : split) {
                        if (segment.contains(".jpg")) {
                            memoTextView.setText(segment);
                        }
                    }

                } else {
                    // Only the file and the label are reset; a memo image stored on the model by
                    // an earlier success stays there.
                    memoFile = null;
                    memoTextView.setText(getString(R.string.upload));
                    DialogUtil.showToast("Image Capture Failed", getActivity());
                }

            } else if (requestCode == 205) {
                if (resultCode == Activity.RESULT_OK) {
                    // A null Intent throws here; the catch below turns that into the "Image
                    // Capture Failed" toast.
                    Uri filePath = data.getData();

                    // A null Uri changes nothing and shows no message.
                    if (null != filePath) {
                        String path = FilePath.getPath(getActivity(), filePath);

                        memoFile = new File(path);
                        Bitmap bitmap = ImageUtil.compressImage(memoFile.toString());
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        String memoImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

                        consumerModel.setMemoImage(memoImage);

                        String[] split = memoFile.toString().split("/");

                        for (String segment : split) {
                            // Gallery picks may also be .png or .jpeg, but the stored image is
                            // always re-encoded as JPEG.
                            if (segment.contains(".jpg") || segment.contains(".png") || segment.contains(".jpeg")) {
                                memoTextView.setText(segment);
                            }
                        }

                    }
                } else {
                    memoFile = null;
                    memoTextView.setText(getString(R.string.upload));
                    DialogUtil.showToast("Image Capture Failed", getActivity());
                }

            } else {
                // Any request code other than 200 and 205 that reaches this fragment shows this
                // toast.
                Toast.makeText(getActivity(), "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logText(getActivity(), "Exception is :- " + e);
            DialogUtil.showToast("Image Capture Failed", getActivity());
        }
    }
}
