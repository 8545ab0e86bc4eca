/*
 * Handles the server's reply to the tariff list request made from SelectApplianceNewActivity. Both
 * callbacks dismiss the caller's dialog; failures print the stack trace and toast the error
 * message. On success the first element of "Data" is checked the same way as for appliances. A
 * changed PasswordUpdatedOn triggers DialogUtil.showDialogRequest. A Status of "1" rebuilds
 * tariffList and refreshes the tariff spinner. Any other status shows the Response text in an
 * alert.
 */
package app.callbacks;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceNewActivity;
import com.alroro.jdvnlvigilance.mModel.TariffModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TariffListHandler extends AsyncHttpResponseHandler {
    public final Dialog dialog;
    public final SelectApplianceNewActivity activity;

    public TariffListHandler(SelectApplianceNewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();
        dialog.dismiss();
        DialogUtil.showToast(error.getMessage(), activity.selfActivity);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        dialog.dismiss();
        try {
            String json = new String(responseBody, StandardCharsets.UTF_8);
            Log.e("method6_resp", json);
            JSONArray jsonarray = new JSONObject(json).getJSONArray("Data");
            // Only element 0 is inspected, and an empty Data array throws JSONException here.
            if (!jsonarray.getJSONObject(0).getString("PasswordUpdatedOn").equals(PreferenceUtil.getInstance(activity.selfActivity).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, activity.selfActivity);
            } else if (jsonarray.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                // A new list replaces any earlier tariffs rather than adding to them.
                activity.tariffList = new ArrayList<>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    activity.tariffList.add(new Gson().fromJson(jsonarray.getJSONObject(i).toString(), TariffModel.class));
                }
                // The spinner is refreshed only after every element has been added, so it never
                // sees a partial list.
                SelectApplianceNewActivity.populateTariffSpinner(activity);
            } else {
                DialogUtil.showDialogOK("Alert!", jsonarray.getJSONObject(0).getString("Response"), activity.selfActivity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON is reported to the user as a toast carrying the exception message.
            DialogUtil.showToast(e.getMessage(), activity.selfActivity);
        }
    }
}
