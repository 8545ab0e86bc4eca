/*
 * Handles the HTTP reply for the tariff list on the copy screen. It dismisses the progress dialog
 * first in both outcomes. If element 0's PasswordUpdatedOn differs from the stored value, it shows
 * DialogUtil's request dialog. If the timestamp matches and Status is "1", it maps every Data
 * element with Gson into a new tariffList and calls populateTariffSpinner. Otherwise element 0's
 * Response text is shown in an alert. Other callbacks index tariffList by spinner position minus
 * one, so the spinner must list tariffs in this order after a placeholder.
 */
package app.callbacks;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceCopyActivity;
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

public final class TariffCopyFetchHandler extends AsyncHttpResponseHandler {
    public final Dialog dialog;
    public final SelectApplianceCopyActivity activity;

    public TariffCopyFetchHandler(SelectApplianceCopyActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Dismissed before the toast, so the progress dialog never outlives a failed call.
        dialog.dismiss();
        DialogUtil.showToast(error.getMessage(), this.activity.selfActivity);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        dialog.dismiss();
        try {
            // The body is decoded as UTF-8 whatever the response headers say.
            String json = new String(response, StandardCharsets.UTF_8);
            Log.e("method6_resp", json);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonarray = jsonObject.getJSONArray("Data");
            // Element 0 of Data carries the password timestamp and status for the whole reply. An
            // empty array throws, and its message is shown as a toast.
            String passwordUpdatedOn = jsonarray.getJSONObject(0).getString("PasswordUpdatedOn");
            // This is an exact string comparison. A mismatch skips all parsing and leaves
            // tariffList as it was.
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(this.activity.selfActivity).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, this.activity.selfActivity);
            } else {
                if (jsonarray.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                    // Replaced rather than appended to. Element 0 is parsed as a tariff along with
                    // the rest.
                    this.activity.tariffList = new ArrayList<>();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject item = jsonarray.getJSONObject(i);
                        TariffModel tariff = new Gson().fromJson(item.toString(), TariffModel.class);
                        this.activity.tariffList.add(tariff);
                    }
                    // Called only after every element is added, so the spinner is built from the
                    // complete list.
                    SelectApplianceCopyActivity.populateTariffSpinner(activity);
                } else {
                    DialogUtil.showDialogOK("Alert!", jsonarray.getJSONObject(0).getString("Response"), this.activity.selfActivity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), this.activity.selfActivity);
        }
    }
}
