/*
 * Handles the designation-list response for a TheftFragment. On success it closes the progress
 * dialog, reads the UTF-8 body as a JSON object, and takes its "Data" array. It then compares the
 * first element's PasswordUpdatedOn with the value in PreferenceUtil. If they match and Status is
 * "1", every element becomes a DesignationModel in host.designations before the spinner is filled.
 * HTTP failures and JSON errors end in a toast.
 */
package app.vcr;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mModel.DesignationModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * Loads designations and populates the designation spinner.
 */
public final class DesignationLoadHandler extends AsyncHttpResponseHandler {
    public final TheftFragment host;
    public final Dialog progressDialog;

    public DesignationLoadHandler(TheftFragment host, Dialog progressDialog) {
        this.host = host;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The dialog is dismissed before the toast, so it closes even though nothing else is done
        // with the failed response.
        progressDialog.dismiss();
        DialogUtil.showToast(error.getMessage(), host.getActivity());
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        progressDialog.dismiss();
        try {
            String response = new String(responseBody, StandardCharsets.UTF_8);
            JSONArray jsonArray = new JSONObject(response).getJSONArray("Data");
            // Status and PasswordUpdatedOn come from the first element only. An empty Data array
            // throws here and ends in the toast below.
            String passwordUpdatedOn = jsonArray.getJSONObject(0).getString("PasswordUpdatedOn");
            Log.e("passon", passwordUpdatedOn);
            // Plain string equality: any difference from the stored value shows the request
            // dialog, and the designation list is left untouched.
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(host.getActivity()).getPasswordUpdatedOn()))
                DialogUtil.showDialogRequest(null, host.getActivity());
            else if (jsonArray.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                // A fresh list replaces the previous one, so a repeated load does not append
                // duplicates; the first element, which also carries Status, is converted like the
                // rest.
                host.designations = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    DesignationModel designationModel = new Gson().fromJson(item.toString(), DesignationModel.class);
                    host.designations.add(designationModel);
                }
                // Runs only after the loop has added every element, so the spinner sees the
                // complete list.
                TheftFragment.populateDesignationSpinner(host);
            } else {
                // Any Status other than "1" (compared ignoring case) shows the first element's
                // Response text instead of loading anything.
                DialogUtil.showDialogOK("Alert!", jsonArray.getJSONObject(0).getString("Response"), host.getActivity());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), host.getActivity());
        }
    }
}
