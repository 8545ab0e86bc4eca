/*
 * Uploads one locally stored VCR record in stages. doInBackground turns the record's JSON and the
 * signature strings into a form post and hands this task to the response handler, and
 * onPostExecute acts only when uploadStatus is 1. For a record whose ISOffenseMadeOut is "1", it
 * loads that record's rows from tblImages and starts MediaUploadTask. That task posts the video if
 * there is one, otherwise each image, and then deletes the local record. Any other record is
 * deleted at once. dbHelper is created in onPreExecute and used by both tasks.
 */
package app.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONObject;

public final class VcrUploadTask extends AsyncTask<Void, Void, Void> {
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public String jsonData;
    public int vcrId;
    /**
     * Never assigned in this class, yet onPostExecute passes it to MediaUploadTask, so it must be
     * set before then, as the response handler holding this task can do.
     */
    public String serverVcrId;
    public String videoPath;
    public String seizureMemo;
    public String occupantSignature;
    public String employeeSignature;
    public String offenseMade;
    /**
     * Starts at 0 and is never changed here; 1 is the only value onPostExecute acts on, so the
     * post must have set it by the time doInBackground has returned.
     */
    public int uploadStatus = 0;
    public VigilanceDatabase dbHelper;

    public VcrUploadTask(Context context, String jsonData, String seizureMemo, String occupantSignature, String employeeSignature, int vcrId) {
        this.context = context;
        this.jsonData = jsonData;
        this.seizureMemo = seizureMemo;
        this.occupantSignature = occupantSignature;
        this.employeeSignature = employeeSignature;
        this.vcrId = vcrId;
    }

    @Override
    public final Void doInBackground(Void... params) {
        // A malformed body or any missing key makes getString throw, which skips the post
        // entirely; the exception is only printed, so uploadStatus stays as it was and the record
        // is kept.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            RequestParams requestParams = new RequestParams();
            requestParams.put("method", jsonObject.getString("method"));
            requestParams.put("userid", PreferenceUtil.getInstance(context).getContactId());
            requestParams.put("IsConsumer", jsonObject.getString("IsConsumer"));
            requestParams.put("OfficeCode", jsonObject.getString("OfficeCode"));
            requestParams.put("KNo", jsonObject.getString("KNo"));
            requestParams.put("BinderGroup", jsonObject.getString("BinderGroup"));
            requestParams.put("BinderCode", jsonObject.getString("BinderCode"));
            requestParams.put("ConsumerName", jsonObject.getString("ConsumerName"));
            requestParams.put("AccountNo", jsonObject.getString("AccountNo"));
            requestParams.put("CoName", jsonObject.getString("CoName"));
            requestParams.put("Address", jsonObject.getString("Address"));
            requestParams.put("TariffCode", jsonObject.getString("TariffCode"));
            requestParams.put("MobileNo", jsonObject.getString("MobileNo"));
            requestParams.put("SanctionedLoad", jsonObject.getString("SanctionedLoad"));
            requestParams.put("ConnectedLoad", jsonObject.getString("ConnectedLoad"));
            requestParams.put("ContractDemand", jsonObject.getString("ContractDemand"));
            requestParams.put("ISOffenseMadeOut", jsonObject.getString("ISOffenseMadeOut"));
            // onPostExecute tests uploadStatus first, so this value is only read once the post has
            // succeeded, and by then it has been assigned.
            offenseMade = jsonObject.getString("ISOffenseMadeOut");
            requestParams.put("SeizureMemo", seizureMemo);
            requestParams.put("OccupantSignature", occupantSignature);
            requestParams.put("EmployeeSignature", employeeSignature);
            // Sent as empty values, since this task takes only one employee signature.
            requestParams.put("EmployeeSignature2", "");
            requestParams.put("EmployeeSignature3", "");
            requestParams.put("IsMeterNotAdvised", jsonObject.getString("IsMeterNotAdvised"));
            requestParams.put("Lat", jsonObject.getString("Lat"));
            requestParams.put("Lng", jsonObject.getString("Lng"));
            requestParams.put("MeterStatus", jsonObject.getString("MeterStatus"));
            requestParams.put("MeterLocation", jsonObject.getString("MeterLocation"));
            requestParams.put("MeterHeight", jsonObject.getString("MeterHeight"));
            requestParams.put("MeterNo", jsonObject.getString("MeterNo"));
            requestParams.put("MeterNoAtSite", jsonObject.getString("MeterNoAtSite"));
            requestParams.put("MeterMake", jsonObject.getString("MeterMake"));
            requestParams.put("CapacityA", jsonObject.getString("CapacityA"));
            requestParams.put("ConstandRevMinute", jsonObject.getString("ConstandRevMinute"));
            requestParams.put("RevoltionRPhase", jsonObject.getString("RevoltionRPhase"));
            requestParams.put("RevoltionYPhase", jsonObject.getString("RevoltionYPhase"));
            requestParams.put("RevoltionBPhase", jsonObject.getString("RevoltionBPhase"));
            requestParams.put("CtRatio", jsonObject.getString("CtRatio"));
            requestParams.put("CtMultiplier", jsonObject.getString("CtMultiplier"));
            requestParams.put("DialFactor", jsonObject.getString("DialFactor"));
            requestParams.put("MF", jsonObject.getString("MF"));
            requestParams.put("Kwh", jsonObject.getString("Kwh"));
            requestParams.put("KVAH", jsonObject.getString("KVAH"));
            requestParams.put("MDI", jsonObject.getString("MDI"));
            requestParams.put("MeterCoverSealNo", jsonObject.getString("MeterCoverSealNo"));
            requestParams.put("TerminalCoverSealNo", jsonObject.getString("TerminalCoverSealNo"));
            requestParams.put("MeterBoxSealNo", jsonObject.getString("MeterBoxSealNo"));
            requestParams.put("AssessedLoad", jsonObject.getString("AssessedLoad"));
            requestParams.put("AssessedUnit", jsonObject.getString("AssessedUnit"));
            requestParams.put("TotalProvisionalAssessment", jsonObject.getString("TotalProvisionalAssessment"));
            requestParams.put("AmountAlreadyPaid", jsonObject.getString("AmountAlreadyPaid"));
            requestParams.put("AmountPayable", jsonObject.getString("AmountPayable"));
            requestParams.put("ServiceLineStatus", jsonObject.getString("ServiceLineStatus"));
            requestParams.put("ElectricityConnectionStatus", jsonObject.getString("ElectricityConnectionStatus"));
            requestParams.put("ISOccupantPresent", jsonObject.getString("ISOccupantPresent"));
            requestParams.put("PersonName", jsonObject.getString("PersonName"));
            requestParams.put("RelationshipWithOccupant", jsonObject.getString("RelationshipWithOccupant"));
            requestParams.put("ConsumerStatement", jsonObject.getString("ConsumerStatement"));
            requestParams.put("InvestigatingOfficerStatement", jsonObject.getString("InvestigatingOfficerStatement"));
            requestParams.put("WitnessName", jsonObject.getString("WitnessName"));
            requestParams.put("WitnessMobile", jsonObject.getString("WitnessMobile"));
            requestParams.put("OfficerDesignation", jsonObject.getString("OfficerDesignation"));
            // The record keeps its timestamp under DateTime, but the server receives it as
            // vcrdate.
            requestParams.put("vcrdate", jsonObject.getString("DateTime"));
            requestParams.put("Locality", jsonObject.getString("Locality"));
            requestParams.put("DocumentType", jsonObject.getString("DocumentType"));
            requestParams.put("DocumentNo", jsonObject.getString("DocumentNo"));
            requestParams.put("NeighbourKno", jsonObject.getString("NeighbourKno"));
            requestParams.put("IsSuspected", jsonObject.getString("IsSuspected"));
            requestParams.put("IsPowerDisconnected", jsonObject.getString("IsPowerDisconnected"));
            requestParams.put("isUrban", jsonObject.getString("isUrban"));
            requestParams.put("PrevReadingKvah", jsonObject.getString("PrevReadingKvah"));
            requestParams.put("PrevReading", jsonObject.getString("PrevReading"));
            requestParams.put("Consumption", jsonObject.getString("Consumption"));
            requestParams.put("witnessSignature", jsonObject.getString("witnessSignature"));
            requestParams.put("V", Constants.getAPIKey());

            // Kept for MediaUploadTask, where an empty or null path means the proofs are images.
            videoPath = jsonObject.getString("Video");

            Constants.getSyncClient().post(context, Constants.BASE_URL + "mobilelistener.aspx", requestParams, new VcrUploadResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the database helper exists before
        // either task uses it.
        dbHelper = new VigilanceDatabase(context);
    }

    @SuppressLint("Range")
    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (uploadStatus == 1 && offenseMade.equalsIgnoreCase("1")) {
            // vcrId is an int, so the filter reads like VCRId='42'.
            String query = "SELECT * FROM tblImages WHERE VCRId='" + vcrId + "'";
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            Cursor cursor = null;
            Cursor queryCursor = database.rawQuery(query, null);
            queryCursor.moveToFirst();
            // The do-while below reads a row before testing for more, so it may only run when at
            // least one row exists; with none, cursor stays null.
            if (queryCursor.getCount() > 0) {
                cursor = queryCursor;
            }
            ArrayList<String> images = new ArrayList<>();
            ArrayList<Integer> imageIds = new ArrayList<>();
            ArrayList<String> imageTypes = new ArrayList<>();
            // No stored images leaves the cursor null; the lists then stay empty
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    images.add(cursor.getString(cursor.getColumnIndex("Photo")));
                    imageIds.add(cursor.getInt(cursor.getColumnIndex("Id")));
                    imageTypes.add(cursor.getString(cursor.getColumnIndex("ImageType")));
                } while (cursor.moveToNext());
                cursor.close();
            }
            // Started even when the lists are empty; then it posts only a video if one exists and
            // still deletes the record.
            new MediaUploadTask(images, serverVcrId, imageIds, imageTypes).execute();
        } else if (uploadStatus == 1) {
            // Sent, with no proofs to follow. A VCR the server did not take stays for the next start.
            dbHelper.deleteVcr(vcrId);
        }
    }

    /**
     * Inner task, so it reads videoPath, context and dbHelper straight from the enclosing upload.
     */
    @SuppressLint("StaticFieldLeak")
    public final class MediaUploadTask extends AsyncTask<Void, Void, Void> {
        // Enclosing task, reached by the video upload's response handler.
        public final VcrUploadTask uploader = VcrUploadTask.this;
        public ArrayList<String> imagePaths;
        public String serverVcrId;
        public ArrayList<Integer> imageIds;
        public ArrayList<String> imageTypes;

        public MediaUploadTask(ArrayList<String> imagePaths, String serverVcrId, ArrayList<Integer> imageIds, ArrayList<String> imageTypes) {
            this.imagePaths = imagePaths;
            this.serverVcrId = serverVcrId;
            this.imageIds = imageIds;
            this.imageTypes = imageTypes;
        }

        @Override
        public final Void doInBackground(Void... params) {
            // A video takes precedence: only it is posted here, and the image lists are left on
            // this task, which is passed to the video's response handler.
            if (videoPath != null && !videoPath.equalsIgnoreCase("")) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("method", "9");
                requestParams.put("userid", PreferenceUtil.getInstance(context).getContactId());
                requestParams.put("vcrid", serverVcrId);
                requestParams.put("ProofType", "Video");
                requestParams.put("Image", "");
                requestParams.put("ImageType", "");
                try {
                    // A missing file is only printed, and the request is still posted without it.
                    requestParams.put("Filename", new File(videoPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                requestParams.put("v", Constants.getAPIKey());

                Constants.getSyncClient().post(context, Constants.BASE_URL + "mobilelistener.aspx", requestParams, new VideoUploadResponseHandler(this));
            } else {
                // The three lists are read by the same index; they are filled row by row in one
                // loop in onPostExecute, so their lengths match.
                for (int i = 0; i < imagePaths.size(); i++) {
                    uploadImage(VcrUploadTask.this, imagePaths.get(i), serverVcrId, imageIds.get(i), imageTypes.get(i));
                }
            }
            // Runs once the posts have been issued in either branch, with no response checked by
            // this method.
            dbHelper.deleteVcr(VcrUploadTask.this.vcrId);
            return null;
        }
    }

    /**
     * Static so a handler can send an image with only the outer task at hand. The image is sent as
     * the string in imagePath under Image, with Filename left empty. This differs from the video,
     * which is attached as a File. imageId does not go into the request and is passed only to the
     * response handler.
     */
    public static void uploadImage(final VcrUploadTask vcrUploadTask, final String imagePath, String vcrId, final int imageId, String imageType) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("method", "9");
        requestParams.put("userid", PreferenceUtil.getInstance(vcrUploadTask.context).getContactId());
        requestParams.put("vcrid", vcrId);
        requestParams.put("ProofType", "Image");
        requestParams.put("Image", imagePath);
        requestParams.put("Filename", "");
        requestParams.put("ImageType", imageType);
        requestParams.put("v", Constants.getAPIKey());

        Constants.getSyncClient().post(vcrUploadTask.context, Constants.BASE_URL + "mobilelistener.aspx", requestParams, new ImageUploadResponseHandler(vcrUploadTask, imageId));
    }
}
