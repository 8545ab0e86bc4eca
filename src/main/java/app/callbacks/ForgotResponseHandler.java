/*
 * Handles the reply to the request sent from ForgotActivity. Both callbacks first dismiss the
 * progress dialog, and a failure toasts the error message. On success the first element of the
 * JSON "Data" array decides between a success dialog and an alert, both showing the server's
 * Response text.
 */
package app.callbacks;

import android.app.Dialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.ForgotActivity;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForgotResponseHandler extends AsyncHttpResponseHandler {

    public final ForgotActivity activity;
    public final Dialog dialog;

    public ForgotResponseHandler(final ForgotActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        dialog.dismiss();
        DialogUtil.showToast(error.getMessage(), activity.self);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        dialog.dismiss();
        String response;
        try {
            response = new String(responseBody, StandardCharsets.UTF_8);
            JSONObject jObject = new JSONObject(response);
            JSONArray dataArray = jObject.getJSONArray("Data");
            JSONObject jsonObject = dataArray.getJSONObject(0);
            // Status "1", compared ignoring case, shows Response under the Success title; any
            // other status shows the same field under Alert!.
            if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                String message = jsonObject.getString("Response");
                DialogUtil.showDialog("Success", message, activity.self);
            } else {
                String message = jsonObject.getString("Response");
                DialogUtil.showDialogOK("Alert!", message, activity.self);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), activity.self);
        }
    }
}
