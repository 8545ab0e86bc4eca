/*
 * Handles the saved-witness response for a TheftFragment, applying the same PasswordUpdatedOn
 * check against PreferenceUtil as the designation load. When the first element's Status is "1", it
 * converts each Data element to a WitnessModel, stores it in host.witnesses and asks the host to
 * add a matching row. Other statuses, JSON errors and HTTP failures show nothing to the user.
 */
package app.vcr;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mModel.WitnessModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * Loads saved witnesses and adds a row for each.
 */
public final class WitnessLoadHandler extends AsyncHttpResponseHandler {
    public final TheftFragment host;
    public final Dialog progressDialog;

    public WitnessLoadHandler(TheftFragment host, Dialog progressDialog) {
        this.host = host;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Dismissed inside the try but before parsing, so the dialog closes even when the body
            // is not valid JSON.
            progressDialog.dismiss();
            String response = new String(responseBody, StandardCharsets.UTF_8);
            Log.e("responseload", response + " -");
            JSONArray jsonArray = new JSONObject(response).getJSONArray("Data");
            String passwordUpdatedOn = jsonArray.getJSONObject(0).getString("PasswordUpdatedOn");
            Log.e("passon", passwordUpdatedOn);
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(host.getActivity()).getPasswordUpdatedOn()))
                DialogUtil.showDialogRequest(null, host.getActivity());
            else if (jsonArray.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                // Models are appended to the list host already holds, and i is the position within
                // this response only, e.g. the third element gets row index 2.
                for (int i = 0; i < jsonArray.length(); i++) {
                    WitnessModel witness = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), WitnessModel.class);
                    host.witnesses.add(witness);
                    host.addWitnessRow(witness, i);
                }

            }
        } catch (JSONException e) {
            // JSON errors, including an empty Data array failing at index 0, are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Only the stack trace is printed; no toast or dialog follows.
        progressDialog.dismiss();
        error.printStackTrace();
    }
}
