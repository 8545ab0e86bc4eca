/*
 * Handles the server's reply to the appliance list request started from
 * SelectApplianceNewActivity. Both callbacks first dismiss the caller's dialog; a failure then
 * shows the error message as a toast. On success the "Data" array is parsed and its first element
 * decides the outcome: a PasswordUpdatedOn value that differs from the stored one triggers
 * DialogUtil.showDialogRequest, a Status of "1" rebuilds the activity's applianceList from every
 * element, and any other status shows that element's Response text in an alert.
 */
package app.callbacks;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceNewActivity;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApplianceListHandler extends AsyncHttpResponseHandler {
    public final Dialog dialog;
    public final SelectApplianceNewActivity activity;

    public ApplianceListHandler(SelectApplianceNewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The dialog is dismissed before anything else, so it closes whether or not the toast can
        // be shown.
        this.dialog.dismiss();
        DialogUtil.showToast(error.getMessage(), this.activity.selfActivity);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        this.dialog.dismiss();
        try {
            String json = new String(responseBody, StandardCharsets.UTF_8);
            Log.e("method7_resp", json);
            // A reply without a "Data" array throws JSONException. The catch below only prints the
            // trace, so the user sees nothing in that case.
            JSONArray jsonarray = new JSONObject(json).getJSONArray("Data");
            int index = 0;
            // Only element 0 carries the password timestamp, Status and Response. An empty Data
            // array makes getJSONObject(0) throw into the catch block.
            String passwordUpdatedOn = jsonarray.getJSONObject(0).getString("PasswordUpdatedOn");
            Log.e("passon", passwordUpdatedOn);
            // The comparison is exact and case-sensitive, so any textual difference from the
            // stored value counts as a mismatch.
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(this.activity.selfActivity).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, this.activity.selfActivity);
            } else if (jsonarray.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                // A new list replaces the previous one, so a repeated reply does not append
                // duplicates.
                this.activity.applianceList = new ArrayList<>();
                while (index < jsonarray.length()) {
                    JSONObject item = jsonarray.getJSONObject(index);
                    // Element 0 is mapped as well, even though it also carries the status fields.
                    ApplianceModel applianceModel = new Gson().fromJson(item.toString(), ApplianceModel.class);
                    // Every freshly loaded appliance starts with an empty selection flag.
                    applianceModel.setSelected("");
                    this.activity.applianceList.add(applianceModel);
                    index++;
                }
            } else {
                DialogUtil.showDialogOK("Alert!", jsonarray.getJSONObject(0).getString("Response"), this.activity.selfActivity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
