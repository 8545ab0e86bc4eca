/*
 * Handles the HTTP reply for the appliance list on the copy screen. It dismisses the progress
 * dialog first on both success and failure. If the server's PasswordUpdatedOn differs from the
 * stored value, it shows DialogUtil's request dialog and stops. If the timestamp matches and
 * Status is "1", every element of Data is mapped with Gson into a new applianceList on the
 * activity. Otherwise the Response text of element 0 is shown in an alert. Nothing here refreshes
 * a view once the list is filled.
 */
package app.callbacks;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceCopyActivity;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public final class ApplianceCopyFetchHandler extends AsyncHttpResponseHandler {
    public final Dialog dialog;
    public final SelectApplianceCopyActivity activity;

    public ApplianceCopyFetchHandler(SelectApplianceCopyActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Dismissed before anything else, so a failed call does not leave the progress dialog
        // showing.
        dialog.dismiss();
        DialogUtil.showToast(error.getMessage(), this.activity.selfActivity);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        dialog.dismiss();
        try {
            // The body is decoded as UTF-8 whatever the response headers say.
            String json = new String(response, StandardCharsets.UTF_8);
            Log.e("method7_resp", json);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonarray = jsonObject.getJSONArray("Data");
            // Element 0 of Data holds the password timestamp and status for the reply. An empty
            // array throws JSONException, whose message is shown as a toast.
            String passwordUpdatedOn = jsonarray.getJSONObject(0).getString("PasswordUpdatedOn");
            Log.e("passon", passwordUpdatedOn);
            // This is an exact string comparison, so any difference in the timestamp text counts
            // as a change and skips the parsing below.
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(this.activity.selfActivity).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, this.activity.selfActivity);
            } else {
                if (jsonarray.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                    // The list is replaced rather than appended to, so a repeat fetch drops the
                    // old rows. Every element becomes an appliance, element 0 included.
                    this.activity.applianceList = new ArrayList<>();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject item = jsonarray.getJSONObject(i);
                        // Fields that are absent from an item's JSON keep ApplianceModel's
                        // defaults after Gson maps it.
                        ApplianceModel appliance = new Gson().fromJson(item.toString(), ApplianceModel.class);
                        this.activity.applianceList.add(appliance);
                    }
                } else {
                    DialogUtil.showDialogOK("Alert!", jsonarray.getJSONObject(0).getString("Response"), this.activity.selfActivity);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; other runtime errors are not handled in this
            // method.
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), this.activity.selfActivity);
        }
    }
}
