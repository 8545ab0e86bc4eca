/*
 * Handles the HTTP reply for the appliance list on SelectApplianceActivity. It dismisses the
 * progress dialog first in both outcomes. If PasswordUpdatedOn in element 0 differs from the
 * stored value, it shows DialogUtil's request dialog and stops. If the timestamp matches and
 * Status is "1", it maps every Data element with Gson into a fresh applianceModels list and then
 * calls populateApplianceSpinner. Otherwise element 0's Response text is shown in an alert.
 * ApplianceSelectListener later indexes applianceModels by spinner position minus one, so the
 * spinner and the list must stay in the same order.
 */
package app.callbacks;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceActivity;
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

public final class ApplianceFetchHandler extends AsyncHttpResponseHandler {
    public final Dialog dialog;
    public final SelectApplianceActivity activity;

    public ApplianceFetchHandler(SelectApplianceActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
        // Dismissed first so the progress dialog closes even when only the error toast follows.
        dialog.dismiss();
        DialogUtil.showToast(throwable.getMessage(), this.activity.activity);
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
            // Only element 0 of Data carries PasswordUpdatedOn and Status for the whole reply. An
            // empty array throws here, and its message is shown as a toast.
            String passwordUpdatedOn = jsonarray.getJSONObject(0).getString("PasswordUpdatedOn");
            Log.e("passon", passwordUpdatedOn);
            // Any difference in the timestamp string, even in format, stops processing here.
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(this.activity.activity).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, this.activity.activity);
            } else {
                if (jsonarray.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                    // A new list replaces the old one, so a repeat fetch does not duplicate rows.
                    // Element 0 is parsed as an appliance too.
                    this.activity.applianceModels = new ArrayList<>();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject item = jsonarray.getJSONObject(i);
                        ApplianceModel appliance = new Gson().fromJson(item.toString(), ApplianceModel.class);
                        this.activity.applianceModels.add(appliance);
                    }
                    // Runs only after the list is complete, so the spinner is built from the full
                    // set of rows.
                    SelectApplianceActivity.populateApplianceSpinner(this.activity);
                } else {
                    DialogUtil.showDialogOK("Alert!", jsonarray.getJSONObject(0).getString("Response"), this.activity.activity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), this.activity.activity);
        }
    }
}
