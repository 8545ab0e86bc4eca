package app.upload;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class VcrUploadResponseHandler extends AsyncHttpResponseHandler {

    public final VcrUploadTask uploader;

    public VcrUploadResponseHandler(VcrUploadTask uploader) {
        super(true);
        this.uploader = uploader;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String response = new String(responseBody, StandardCharsets.UTF_8);
            Log.e("uploadresp", response);
            JSONObject result = new JSONObject(response).getJSONArray("Data").getJSONObject(0);
            // uploadStatus receives the numeric Status. A non-numeric Status throws
            // NumberFormatException, which is caught below, leaving uploadStatus and serverVcrId
            // unchanged.
            this.uploader.uploadStatus = Integer.parseInt(result.getString("Status"));
            if (result.getString("Status").equalsIgnoreCase("1")) {
                uploader.serverVcrId = result.getString("VcrNo");
            } else {
                // A "Duplicate entry" response deletes the local tblRegisterVCR row vcrId. Any
                // other non-"1" response leaves it in place.
                if (result.getString("Response").contains("Duplicate entry")) {
                    uploader.dbHelper.deleteVcr(uploader.vcrId);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();
    }
}
