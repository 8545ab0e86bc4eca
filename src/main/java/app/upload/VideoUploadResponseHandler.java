/*
 * Handles the reply to a VCR's video upload. When the server accepts the upload and
 * PasswordUpdatedOn matches the stored value, it sends each image listed in the batch through
 * VcrUploadTask.uploadImage, using the server's VCR id. Any other outcome shows a dialog or a
 * toast, and no images are sent.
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
 * Handles the reply to a VCR's video upload, sent by MediaUploadTask. On success it uploads every
 * image of that VCR one by one.
 */
public final class VideoUploadResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Supplies the context, serverVcrId and the lists imagePaths, imageIds and imageTypes; entry i
     * of each list describes the same image.
     */
    public final VcrUploadTask.MediaUploadTask batch;

    public VideoUploadResponseHandler(VcrUploadTask.MediaUploadTask batch) {
        super(true);
        this.batch = batch;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Only a toast with the error message is shown; no images are uploaded.
        DialogUtil.showToast(error.getMessage(), this.batch.uploader.context);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONArray data = new JSONObject(new String(responseBody, StandardCharsets.UTF_8)).getJSONArray("Data");
            String passwordUpdatedOn = data.getJSONObject(0).getString("PasswordUpdatedOn");

            Log.e("passon", passwordUpdatedOn);
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(this.batch.uploader.context)
                    .getPasswordUpdatedOn())) {
                // batch.uploader.context must be an Activity for this cast, and no images are
                // sent.
                DialogUtil.showDialogRequest(null, (Activity) batch.uploader.context);
            } else {
                JSONObject statusObject = data.getJSONObject(0);
                if (statusObject.getString("Status").equalsIgnoreCase("1")) {
                    // The loop runs over imagePaths.size(), so imageIds and imageTypes need at
                    // least as many entries; each call receives the path, id and type at the same
                    // index.
                    for (int index = 0; index < batch.imagePaths.size(); index++) {
                        VcrUploadTask.uploadImage(batch.uploader, batch.imagePaths.get(index), this.batch.serverVcrId, batch.imageIds.get(index), batch.imageTypes.get(index));
                    }
                } else {
                    // When Status is not "1", the server's Response text is shown and no images
                    // are uploaded.
                    DialogUtil.showToast(statusObject.getString("Response"), batch.uploader.context);
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            DialogUtil.showToast(exception.getMessage(), batch.uploader.context);
        }
    }
}
