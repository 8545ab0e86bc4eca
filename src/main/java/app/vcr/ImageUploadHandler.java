/*
 * Handles one image-upload reply for EvidenceFragment. After closing the progress dialog it checks
 * the first Data entry's PasswordUpdatedOn against the stored value, and only then its Status.
 * Status 1 moves the flow on only when showOnSuccess is set, and other statuses show the server's
 * Response in an alert.
 */
package app.vcr;

import android.app.Dialog;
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
 * Handles the reply to one uploadImage. Its success path opens the next step or does nothing,
 * depending on showOnSuccess.
 */
public final class ImageUploadHandler extends AsyncHttpResponseHandler {
    public final EvidenceFragment form;
    public final Dialog progressDialog;
    /**
     * When false, a successful reply just closes the dialog and changes nothing else on screen.
     */
    public final boolean showOnSuccess;
    public ImageUploadHandler(EvidenceFragment form, Dialog progressDialog, boolean showOnSuccess) {
        this.form = form;
        this.progressDialog = progressDialog;
        this.showOnSuccess = showOnSuccess;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
         this.progressDialog.dismiss();
        String responseText = new String(response, StandardCharsets.UTF_8);
            try {
                JSONObject jsonObject = new JSONObject(responseText);
                JSONArray array = jsonObject.getJSONArray("Data");
                // Only entry 0 is read. An empty Data array throws and ends in the toast.
                String passwordUpdatedOn = array.getJSONObject(0).getString("PasswordUpdatedOn");
                Log.e("passon",passwordUpdatedOn);
                // Checked before Status, so a mismatch takes precedence even over a refused
                // upload.
                if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(form.getActivity()).getPasswordUpdatedOn())) {
                    DialogUtil.showDialogRequest(null, form.getActivity());
                } else {
                    JSONObject object = array.getJSONObject(0);
                    if (object.getString("Status").equalsIgnoreCase("1")) {
                        if (this.showOnSuccess) {
                            // The server's Response text is passed on to openNextStep.
                            EvidenceFragment.openNextStep(this.form,object.getString("Response"));
                        }
                    } else {
                        DialogUtil.showDialogOK("Alert!", object.getString("Response"), form.getActivity());
                    }
                }
            } catch (JSONException e) {
                // A malformed reply is printed and shown to the user.
                e.printStackTrace();
                DialogUtil.showToast(e.getMessage(), form.getActivity());
            }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        this.progressDialog.dismiss();
        // Non-2xx reply or transport failure: only the Throwable's message is shown, and the flow
        // does not advance.
        DialogUtil.showToast(error.getMessage(), form.getActivity());
    }
}
