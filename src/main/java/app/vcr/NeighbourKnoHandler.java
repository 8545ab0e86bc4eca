/*
 * Handles the server reply to the neighbour-KNo check and decides whether the registration may
 * continue. onSuccess reads the first element of the "Data" array and first compares its
 * PasswordUpdatedOn with the value stored in PreferenceUtil. Only if they match and Status is "1"
 * does it copy the ConsumerFragment's inputs into the shared vcrModel and swap in an
 * EvidenceFragment. A mismatch opens DialogUtil's request dialog, and a failed request clears the
 * neighbour-KNo field. Both callbacks return early once the form has no activity.
 */
package app.vcr;

import android.app.Dialog;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server check of the neighbour's KNo entered on ConsumerFragment. The progress dialog
 * is dismissed on both success and failure, unless the screen is gone by then.
 */
public final class NeighbourKnoHandler extends AsyncHttpResponseHandler {
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The screen was closed or recreated meanwhile; its dialog went with it.
        if (form.getActivity() == null) return;
        progressDialog.dismiss();
        try {
            // The body is decoded as UTF-8 and must look like {"Data":[{...}]}. A missing key or
            // an empty array throws JSONException, which is only printed, so the user sees nothing
            // after the dialog closes.
            String jsonResponse = new String(responseBody, StandardCharsets.UTF_8);
            Log.e("responsee", jsonResponse + "   -");
            JSONArray array = new JSONObject(jsonResponse).getJSONArray("Data");
            JSONObject object = array.getJSONObject(0);

            // This reads the same element 0 as `object`.
            String passwordUpdatedOn = array.getJSONObject(0).getString("PasswordUpdatedOn");
            Log.e("passon", passwordUpdatedOn);

            String oldUpdatedOn = PreferenceUtil.getInstance(form.getActivity()).getPasswordUpdatedOn();

            // Exact, case-sensitive match: a differing timestamp string skips the Status check
            // entirely.
            if (passwordUpdatedOn.equals(oldUpdatedOn)) {
                String status = object.getString("Status");

                // Status is matched as the text "1"; any other value, such as "0", leaves the user
                // on the form with a toast.
                if (status.equalsIgnoreCase("1")) {

                    // The inputs are read when the reply arrives, not when the request was sent,
                    // so any edits made while waiting are what gets stored.
                    form.vcrModel.setConsumerName(form.consumerNameField.getText().toString());
                    form.vcrModel.setCOName(form.fatherNameField.getText().toString());
                    form.vcrModel.setLocality(form.localityField.getText().toString());
                    form.vcrModel.setAddress(form.addressField.getText().toString());
                    form.vcrModel.setMobileNo(form.mobileField.getText().toString());
                    form.vcrModel.setNeighbourKno(form.neighbourKnoField.getText().toString());
                    form.vcrModel.setSelectedArea(form.selectedArea);

                    EvidenceFragment evidenceFragment = new EvidenceFragment();
                    // The next fragment receives the same model object, so its later changes land
                    // in form.vcrModel too.
                    evidenceFragment.vcrModel = form.vcrModel;
                    FragmentManager fragmentManager = form.getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frameLayout, evidenceFragment);
                    // With the back-stack entry, Back returns to the consumer form and its filled
                    // inputs.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    DialogUtil.showToast("Invalid neighbour's Kno. Try again!", form.getActivity());
                }
            } else {
                // password changed elsewhere since this login
                DialogUtil.showDialogRequest(null, form.getActivity());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The error is printed before the activity check, so it is logged even after the screen is
        // gone.
        error.printStackTrace();
        if (form.getActivity() == null) return;
        progressDialog.dismiss();
        DialogUtil.showToast("Something went wrong. Try again!",form.getActivity());
        // Clearing the field means the user must enter the neighbour's KNo again before retrying.
        form.neighbourKnoField.setText("");
    }

    /**
     * The fragment whose inputs, model and activity both callbacks read.
     */
    public final ConsumerFragment form;
    public final Dialog progressDialog;

    public NeighbourKnoHandler(ConsumerFragment form, Dialog progressDialog) {
        this.form = form;
        this.progressDialog = progressDialog;
    }
}
