/*
 * Handles the reply to one image upload made for VcrUploadTask and removes that image's tblImages
 * row only when the server confirms the upload. Any other outcome leaves the row in place.
 */
package app.upload;

import android.app.Activity;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a single image upload. Only on a confirmed success is local tblImages row
 * imageId deleted.
 */
public final class ImageUploadResponseHandler extends AsyncHttpResponseHandler {

    public final VcrUploadTask uploader;

    /**
     * Local tblImages Id of the uploaded image, used as the key for the delete.
     */
    public final int imageId;

    public ImageUploadResponseHandler(VcrUploadTask uploader, int imageId) {
        super(true);
        this.uploader = uploader;
        this.imageId = imageId;
    }

    /**
     * A network or HTTP failure does nothing, so the image row stays in tblImages.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONArray data = new JSONObject(new String(responseBody, StandardCharsets.UTF_8)).getJSONArray("Data");
            String passwordUpdatedOn = data.getJSONObject(0).getString("PasswordUpdatedOn");

            Log.e("passon", passwordUpdatedOn);
            // A PasswordUpdatedOn that differs from the stored value shows a dialog and keeps the
            // row; uploader.context must then be an Activity.
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(uploader.context).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, (Activity) uploader.context);
            } else if (data.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                uploader.dbHelper.getWritableDatabase().delete("tblImages", "Id=?", new String[]{String.valueOf(imageId)});
            }
        } catch (JSONException exception) {
            // Malformed JSON or a missing field keeps the row.
            exception.printStackTrace();
        }
    }
}
