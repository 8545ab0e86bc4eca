/*
 * Handles the video-upload reply for EvidenceFragment. The progress dialog closes first. The first
 * Data entry must then pass the PasswordUpdatedOn check, or showDialogRequest runs. Status 1
 * starts the image uploads, while any other status shows the server's Response in an alert.
 */
package app.vcr;

import android.app.Dialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the video upload reply. On status 1 it starts one image upload per entry in
 * form.imageLists.
 */
public final class VideoUploadHandler extends AsyncHttpResponseHandler {
    public final EvidenceFragment form;
    public final Dialog progressDialog;
    public VideoUploadHandler(EvidenceFragment form, Dialog progressDialog) {
        this.form = form;
        this.progressDialog = progressDialog;
    }
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        this.progressDialog.dismiss();
            String responseText = new String(response, StandardCharsets.UTF_8);
            try {
                JSONObject jsonObject = new JSONObject(responseText);
                JSONArray array = jsonObject.getJSONArray("Data");
                String passwordUpdatedOn = array.getJSONObject(0).getString("PasswordUpdatedOn");
            // Checked before Status, so a mismatch means no image upload starts.
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(form.getActivity()).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, form.getActivity());
            } else {
                JSONObject object = array.getJSONObject(0);
                if (object.getString("Status").equalsIgnoreCase("1")) {
                    for(int i=0;i<form.imageLists.size();i++) {
                        // Only the final index gets isLast true, so two images pass false and then
                        // true. An empty imageLists starts nothing.
                        boolean isLast=false;
                        if(i==form.imageLists.size()-1)
                            isLast=true;
                        EvidenceFragment.uploadImage(form,form.imageLists.get(i).getImagepath(),isLast,form.imageLists.get(i).getImagetype());

                    }
                }
                else {
                    // When the video reply is refused, no image is uploaded.
                    DialogUtil.showDialogOK("Alert!", object.getString("Response"), form.getActivity());
                }
            }
        } catch (JSONException e) {
                // A malformed reply, including an empty Data array, is printed and shown to the
                // user.
                e.printStackTrace();
                DialogUtil.showToast(e.getMessage(), form.getActivity());
            }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        this.progressDialog.dismiss();
        // Transport failure or non-2xx reply: only the message is shown, and no image upload
        // starts.
        DialogUtil.showToast(e.getMessage(), form.getActivity());
    }
}
