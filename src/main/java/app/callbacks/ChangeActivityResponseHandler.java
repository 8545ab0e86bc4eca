/*
 * Handles the server reply to a change request made from ChangeActivity. Both callbacks first
 * dismiss the progress dialog passed in, and a failure shows the error text as a toast. On success
 * the first element of the JSON "Data" array is checked against the locally stored password-update
 * date before its status is read. A mismatch therefore takes priority over the status and shows
 * the request dialog instead of any result.
 */
package app.callbacks;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.ChangeActivity;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChangeActivityResponseHandler extends AsyncHttpResponseHandler {

    public final ChangeActivity activity;
    public final Dialog dialog;

    public ChangeActivityResponseHandler(final ChangeActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        // Dismissed before anything else so the progress dialog closes whichever callback fires.
        dialog.dismiss();
        DialogUtil.showToast(error.getMessage(), activity.self);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        dialog.dismiss();
        try {
            String response = new String(responseBody, StandardCharsets.UTF_8);
            JSONObject jObject = new JSONObject(response);
            JSONArray dataArray = jObject.getJSONArray("Data");
            // Only element 0 is read; an empty "Data" array throws inside the try and ends in the
            // catch below.
            String passwordUpdatedOn = dataArray.getJSONObject(0).getString("PasswordUpdatedOn");
            Log.e("passon", passwordUpdatedOn);
            // The server's password change date differs from the stored one
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(activity.self).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, activity);
            } else {
                JSONObject jsonObject = dataArray.getJSONObject(0);
                // Compared ignoring case, so the text "1" selects the events dialog; any other
                // value shows the server's Response text as an alert.
                if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                    String message = jsonObject.getString("Response");
                    DialogUtil.showDialogEvents(message, activity.self);
                } else {
                    String message = jsonObject.getString("Response");
                    DialogUtil.showDialogOK("Alert!", message, activity.self);
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure is only printed here, and the user sees no message.
            e.printStackTrace();
        }
    }

}
