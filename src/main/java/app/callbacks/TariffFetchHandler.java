/*
 * Handles the HTTP reply for the tariff list on SelectApplianceActivity. It dismisses the progress
 * dialog first in both outcomes. If element 0's PasswordUpdatedOn differs from the stored value,
 * it shows DialogUtil's request dialog and stops. If the timestamp matches and Status is "1", it
 * maps every Data element with Gson into a fresh tariffModels list and then calls
 * populateTariffSpinner. Otherwise element 0's Response text is shown in an alert.
 */
package app.callbacks;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceActivity;
import com.alroro.jdvnlvigilance.mModel.TariffModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public final class TariffFetchHandler extends AsyncHttpResponseHandler {
    public final Dialog dialog;
    public final SelectApplianceActivity activity;

    public TariffFetchHandler(SelectApplianceActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] header, byte[] errorResponse, Throwable e) {
        // Dismissed first so the progress dialog closes even when only the error toast follows.
        dialog.dismiss();
        DialogUtil.showToast(e.getMessage(), activity.activity);
    }

    @Override
    public void onSuccess(int statusCode, Header[] header, byte[] response) {
        dialog.dismiss();
        try {
            // The body is decoded as UTF-8 whatever the response headers say.
            String json = new String(response, StandardCharsets.UTF_8);
            Log.e("method6_resp", json);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonarray = jsonObject.getJSONArray("Data");
            // Element 0 of Data holds the password timestamp and status for the whole reply. An
            // empty array throws, and its message is shown as a toast.
            String passwordUpdatedOn = jsonarray.getJSONObject(0).getString("PasswordUpdatedOn");
            Log.e("passon", passwordUpdatedOn);
            // Any textual difference from the stored timestamp ends handling at the request
            // dialog.
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(activity.activity).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, activity.activity);
            } else {
                if (jsonarray.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                    // A fresh list is built, so a repeat fetch does not double the tariffs.
                    // Element 0 becomes a tariff too.
                    activity.tariffModels = new ArrayList<>();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject item = jsonarray.getJSONObject(i);
                        TariffModel tariff = new Gson().fromJson(item.toString(), TariffModel.class);
                        activity.tariffModels.add(tariff);
                    }
                    // Runs after the loop so the spinner is built from the full list.
                    SelectApplianceActivity.populateTariffSpinner(activity);
                } else {
                    DialogUtil.showDialogOK("Alert!", jsonarray.getJSONObject(0).getString("Response"), activity.activity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), activity.activity);
        }
    }
}
