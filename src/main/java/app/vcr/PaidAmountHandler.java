/*
 * Handles the server reply about the amount already paid and sets the fragment's amountPaidEdt
 * from it. The progress dialog is dismissed first on every outcome. When the password timestamp
 * matches, Status "1" fills and locks the field with AssessedAmount and stores it in vcrModel;
 * otherwise a consumer not on record gets a locked 0 and an existing consumer an editable 0.
 */
package app.vcr;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaidAmountHandler extends AsyncHttpResponseHandler {
    public final AssessedFragment fragment;
    public final Dialog dialog;

    public PaidAmountHandler(AssessedFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The dialog is dismissed before the toast, so a failed request does not leave it open.
        dialog.dismiss();
        DialogUtil.showToast(error.getMessage(), fragment.getActivity());
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        dialog.dismiss();
        try {
            String response = new String(responseBody, StandardCharsets.UTF_8);
            Log.e("resssssss", response + " -");
            JSONArray dataArray = new JSONObject(response).getJSONArray("Data");
            String passwordUpdatedOn = dataArray.getJSONObject(0).getString("PasswordUpdatedOn");
            Log.e("passon", passwordUpdatedOn);
            // If the timestamp differs, only the request dialog is shown and the field keeps its
            // earlier state.
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(fragment.getActivity()).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, fragment.getActivity());
            } else if (dataArray.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                fragment.amountPaidEdt.setBackgroundResource(R.drawable.disable_bg);
                fragment.amountPaidEdt.setText(dataArray.getJSONObject(0).getString("AssessedAmount"));
                fragment.amountPaidEdt.setEnabled(false);
                // The value is read back from the field, so the model holds exactly the string
                // shown.
                fragment.vcrModel.setAmountAlreadyPaid(fragment.amountPaidEdt.getText().toString());
            } else if (!fragment.vcrModel.isExistConsumer()) {
                Log.e("non_consumer", fragment.vcrModel.isExistConsumer() + " -");
                fragment.amountPaidEdt.setEnabled(false);
                fragment.amountPaidEdt.setText("0");
                fragment.amountPaidEdt.setBackgroundResource(R.drawable.disable_bg);
            } else {
                fragment.amountPaidEdt.setEnabled(true);
                fragment.amountPaidEdt.setBackgroundResource(R.drawable.white_bg);
                fragment.amountPaidEdt.setText("0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), fragment.getActivity());
        }
    }
}
