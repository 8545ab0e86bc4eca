/*
 * Shows one VCR record read-only. The record comes in as a serializable "data" extra, and its
 * fields fill the form. The screen also filters the static proof list held by ViewVCRActivity down
 * to this record's image and video filenames, which the two tabs pass on to the photo and video
 * viewers. Tapping the PDF icon starts a PdfDownloadTask. That task makes a file under
 * Downloads/vcrpdf on the UI thread, copies the sheet into it in the background, and then opens
 * pdfUrl in an external viewer. The task shares pdfUrl with onCreate, which builds it.
 */
package com.alroro.jdvnlvigilance.mActivity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.VCRModel;
import com.alroro.jdvnlvigilance.mUtils.Constants;

import androidx.appcompat.app.AppCompatActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DetailVCRActivity extends AppCompatActivity {

    /**
     * The anonymous listeners use this as their Context, because inside them "this" refers to the
     * listener and not the activity.
     */
    public DetailVCRActivity self = this;
    public EditText vcrIdField;
    public ImageView proofImage;
    public EditText vcrDateField;
    public EditText vcrTimeField;
    public EditText circleField;
    public EditText divisionField;
    public EditText subDivisionField;
    public EditText kNoField;
    public EditText consumerNameField;
    public EditText addressField;
    public EditText offenceField;
    public EditText compoundFeeField;
    public EditText civilLiableField;
    public EditText coordinatesField;
    public TextView headerText;
    public TextView noTextView;
    public TextView yesTextView;
    public TextView civilLabel;
    public TextView imagesTab;
    public TextView videosTab;
    /**
     * Built in onCreate and read by PdfDownloadTask both to download and to view. It is always set
     * before any click can start the task.
     */
    public String pdfUrl;
    public VCRModel vcrModel;
    /**
     * Both lists are filled in onCreate with the proofs whose VCR id matches this record, and each
     * is passed as the "list" extra of its viewer.
     */
    public ArrayList<String> imageList = new ArrayList<>();
    public ArrayList<String> videoList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_v_c_r);

        this.coordinatesField = findViewById(R.id.coordinates);
        this.civilLabel = findViewById(R.id.tv_civil);
        this.imagesTab = findViewById(R.id.tv_images);
        this.videosTab = findViewById(R.id.tv_videos);
        NestedScrollView scrollView = findViewById(R.id.layout);
        this.headerText = findViewById(R.id.headTxtVw);
        this.vcrIdField = findViewById(R.id.vcrId);
        this.vcrDateField = findViewById(R.id.vcrDate);
        this.vcrTimeField = findViewById(R.id.vcrTime);
        this.circleField = findViewById(R.id.circle);
        this.divisionField = findViewById(R.id.division);
        this.subDivisionField = findViewById(R.id.subDivision);
        this.yesTextView = findViewById(R.id.yesTxtVw);
        this.noTextView = findViewById(R.id.noTxtVw);
        this.kNoField = findViewById(R.id.kNo);
        this.consumerNameField = findViewById(R.id.consName);
        this.addressField = findViewById(R.id.address);
        this.offenceField = findViewById(R.id.offence);
        this.compoundFeeField = findViewById(R.id.compoundFee);
        this.civilLiableField = findViewById(R.id.civilLiable);
        this.proofImage = findViewById(R.id.img);
        WebView webView = findViewById(R.id.webview);


        // The proof slot always shows the PDF icon, with margins of left 20, top 20, right 10 and
        // bottom 20 in pixels, as setMargins takes them.
        proofImage.setImageResource(R.drawable.pdf);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 20, 10, 20);
        proofImage.setLayoutParams(layoutParams);

        proofImage.setVisibility(View.VISIBLE);

        this.headerText.setTextColor(Color.parseColor("#019be3"));
        this.headerText.setText(getString(R.string.view_vcr));
        View backImgVw = findViewById(R.id.backImgVw);
        backImgVw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // The caller must put a VCRModel under "data". Without one, vcrModel is null and the
        // setText calls below throw.
        vcrModel = (VCRModel) getIntent().getSerializableExtra("data");

        this.vcrIdField.setText(vcrModel.getVCRNO());
        this.vcrDateField.setText(vcrModel.getVcrDate());
        this.vcrTimeField.setText(vcrModel.getVcrTime());
        this.circleField.setText(vcrModel.getCircle());
        this.divisionField.setText(vcrModel.getDivision());
        this.subDivisionField.setText(vcrModel.getSubDiv());
        // Only "1", in any letter case, highlights "yes". Any other value, such as "0" or "",
        // highlights "no".
        if (vcrModel.getIsConsumer().equalsIgnoreCase("1")) {
            styleChoice(yesTextView, noTextView);
        } else {
            styleChoice(noTextView, yesTextView);
        }

        this.kNoField.setText(vcrModel.getKNo());
        this.consumerNameField.setText(vcrModel.getConsumerName());
        this.addressField.setText(vcrModel.getAddress());
        this.offenceField.setText(vcrModel.getOffense());
        this.compoundFeeField.setText(vcrModel.getCompoundingFee());
        this.civilLiableField.setText(vcrModel.getCivilLiability());

        // This is a substring test, so an offence text such as "Section 126" labels the field as a
        // penalty, while "Section 135" keeps the civil-liability label.
        if (vcrModel.getOffense().contains("126")) {
            civilLabel.setText(getResources().getString(R.string.penalty));
        } else {
            civilLabel.setText(getResources().getString(R.string.civil_liability));
        }


        // For a record with VCRID 57 this gives BASE_URL + "vcrSheetPdf.aspx?ismobile=1&id=57".
        pdfUrl = Constants.BASE_URL + "vcrSheetPdf.aspx?ismobile=1&id="
                + vcrModel.getVCRID();

        proofImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new task is made on each tap, because an AsyncTask instance can be executed
                // only once.
                new PdfDownloadTask(self).execute();
            }
        });

        // A proof goes to a list only when its vcr id equals this record's id and its type is
        // exactly "Image" or "Video", with case counting. Other types are skipped, and duplicate
        // filenames are kept.
        for (int i = 0; i < ViewVCRActivity.proofList.size(); i++) {

            if (ViewVCRActivity.proofList.get(i).getVcr_id().equals(vcrModel.getVCRID()) && ViewVCRActivity.proofList.get(i).getProofType().equals("Image"))
                imageList.add(ViewVCRActivity.proofList.get(i).getFilename());

            if (ViewVCRActivity.proofList.get(i).getVcr_id().equals(vcrModel.getVCRID()) && ViewVCRActivity.proofList.get(i).getProofType().equals("Video"))
                videoList.add(ViewVCRActivity.proofList.get(i).getFilename());

        }

        // Tabs are only switched on here. With no matching proofs, a tab keeps the visibility set
        // in the layout.
        if (imageList.size() > 0)
            imagesTab.setVisibility(View.VISIBLE);

        if (videoList.size() > 0)
            videosTab.setVisibility(View.VISIBLE);

        imagesTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, ViewPhotosActivity.class);
                intent.putExtra("list", imageList);
                startActivity(intent);
            }
        });

        videosTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, ViewVideoActivity.class);
                intent.putExtra("list", videoList);
                startActivity(intent);
            }
        });

        // The latitude and longitude are joined with a bare comma, for example "26.91,75.78".
        coordinatesField.setText(vcrModel.getLat() + "," + vcrModel.getLng());
    }


    /**
     * The first view gets the selected look (white text on orange) and the second the unselected
     * look (blue text on a transparent background).
     */
    public final void styleChoice(TextView choiceYes, TextView choiceNo) {
        choiceYes.setTextColor(Color.WHITE);
        choiceYes.setBackgroundResource(R.drawable.orange_bg);
        choiceNo.setTextColor(Color.parseColor("#019be3"));
        choiceNo.setBackgroundResource(R.drawable.trans_bg);
    }

    /**
     * An inner class, so it reads the outer pdfUrl and calls the outer startActivity.
     */
    @SuppressLint("StaticFieldLeak")
    public final class PdfDownloadTask extends AsyncTask<Void, Void, Void> {

        public final Context context;
        public ProgressDialog progressDialog;
        /**
         * Stays null when createPdfFile throws, and doInBackground then skips the download.
         */
        public File pdfFile = null;

        public PdfDownloadTask(Context context) {

            this.context = context;
        }

        @Override
        public final void onPreExecute() {
            // Create ProgressDialog
            progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            try {
                // The target file is created on the UI thread before doInBackground starts. An
                // IOException is only printed.
                pdfFile = createPdfFile(DetailVCRActivity.this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            super.onPreExecute();

        }

        @Override
        public final void onPostExecute(Void aVoid) {

            progressDialog.dismiss();
            super.onPostExecute(aVoid);
            // This opens the remote pdfUrl, not the saved file, and it runs whether the download
            // succeeded or not.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
            startActivity(intent);
        }

        @Override
        public final Void doInBackground(Void... params) {
            File target = pdfFile;
            // No file could be made in Downloads: nothing is saved, and the sheet still opens.
            if (target == null) return null;
            try {

                URL url = new URL(pdfUrl);
                URLConnection connection = url.openConnection();

                // The try-with-resources closes both streams, even when a read or write fails,
                // before the outer catch deletes the file.
                try (DataInputStream dataInputStream = new DataInputStream(connection.getInputStream());
                     DataOutputStream output = new DataOutputStream(new FileOutputStream(target))) {
                    // Bytes are copied in chunks of 8192. Only read bytes are written because the
                    // last chunk is usually shorter, and -1 marks the end of the stream.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = dataInputStream.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                }

            } catch (IOException e) {
                e.printStackTrace();
                target.delete(); // a failed download leaves no empty or partial file
            }
            return null;
        }
    }

    public static File createPdfFile(DetailVCRActivity activity) throws IOException {
        // The folder is vcrpdf inside the public Downloads directory. mkdirs does nothing when the
        // folder already exists, and its result is ignored.
        File myDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/vcrpdf");
        myDirectory.mkdirs();
        // createTempFile inserts random digits between the prefix and ".pdf", so two taps in the
        // same millisecond still get distinct names, such as PDF_<millis><digits>.pdf.
        String timeStamp = "PDF_" + System.currentTimeMillis();
        return File.createTempFile(timeStamp, ".pdf", myDirectory);
    }
}
