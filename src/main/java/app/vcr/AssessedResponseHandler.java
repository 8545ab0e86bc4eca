/*
 * Receives the server's provisional assessment for AssessedFragment and turns it into the
 * fragment's table and totals. On success it dismisses the progress dialog and checks the Status
 * of the first Data entry. It then clears and rebuilds the rows, a header followed by one
 * Gson-parsed row per entry, saves the list on the VCR model and sets assessmentDone. Finally, the
 * first entry's billed flag decides between fetching the paid amount from the server and fixing it
 * at 0.
 */
package app.vcr;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.AssessedModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public final class AssessedResponseHandler extends AsyncHttpResponseHandler {
    public final AssessedFragment fragment;
    public final Dialog dialog;

    public AssessedResponseHandler(AssessedFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        dialog.dismiss();
        DialogUtil.showToast(error.getMessage(), fragment.getActivity());
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        dialog.dismiss();
        try {
            String response = new String(responseBody, StandardCharsets.UTF_8);
            Log.e("resppppAssessed", response + " -");
            JSONArray dataArray = new JSONObject(response).getJSONArray("Data");
            String status = dataArray.getJSONObject(0).getString("Status");
            // Any status other than "1" shows the first entry's Response text and leaves the table
            // as it was.
            if (!status.equalsIgnoreCase("1")) {
                DialogUtil.showDialogOK("Alert!", dataArray.getJSONObject(0).getString("Response"), fragment.getActivity());
                return;
            }
            fragment.assessedModels = new ArrayList<>();
            // Clearing first keeps a repeated response from stacking new rows under an old header.
            fragment.tariffLayout.removeAllViews();
            AssessedFragment.assessmentDone = true;
            AssessedModel headerModel = new AssessedModel();
            headerModel.setAssessedUnits("Assessed Units");
            headerModel.setCivilLiability(fragment.vcrModel.getOffense().contains("126") ? fragment.getResources().getString(R.string.penalty) : fragment.getResources().getString(R.string.civil_liability));
            headerModel.setCompoundingFee("Compounding Fee");
            headerModel.setTariffCategory("Tariff Category");
            headerModel.setEnergyCharges("Energy Charges");
            fragment.addAssessedRow(headerModel);
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.getJSONObject(i);
                // Every Data entry becomes a row, including the first one whose Status was
                // checked.
                AssessedModel rowModel = new Gson().fromJson(item.toString(), AssessedModel.class);
                fragment.assessedModels.add(rowModel);
                fragment.addAssessedRow(rowModel);
            }
            AssessedModel firstModel = fragment.assessedModels.get(0);
            fragment.assessedLoadEdt.setText(firstModel.getTotalAssessedLoad());
            fragment.totalProvisionalEdt.setText(firstModel.getTotalProvisionalAmt());
            fragment.vcrModel.setAssessedModels(fragment.assessedModels);
            // For a billed consumer, a second request supplies the paid amount. Otherwise the
            // field is locked at "0", and the fragment's text watcher turns that into a payable
            // amount equal to the total.
            if (firstModel.getIsbilled().equals("1")) {
                AssessedFragment.fetchPaidAmount(fragment);
                return;
            }
            fragment.amountPaidEdt.setEnabled(false);
            fragment.amountPaidEdt.setBackgroundResource(R.drawable.white_bg);
            fragment.amountPaidEdt.setText("0");
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), fragment.getActivity());
        }
    }
}
