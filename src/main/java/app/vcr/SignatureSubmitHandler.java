/*
 * Dismisses the progress dialog, parses the reply and routes it to one of three dialogs. The
 * request dialog appears when PasswordUpdatedOn no longer matches the stored preference, an
 * OK/Cancel dialog shows Response when Status is "1", and an Alert shows it otherwise. Parse
 * errors and transport failures both end in a toast with the error message.
 */
package app.vcr;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to the signature screen's VCR submission (method 22), whose first Data entry
 * carries PasswordUpdatedOn. If that differs from the stored value, the request dialog is shown
 * and Status is not checked.
 */
public final class SignatureSubmitHandler extends AsyncHttpResponseHandler {
    private final Dialog dialog;
    private final SignatureFragment fragment;

    public SignatureSubmitHandler(SignatureFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        dialog.dismiss();
        try {
            String result = new String(responseBody, StandardCharsets.UTF_8);
            Log.e("submit_rest_res", result + "  -");
            JSONArray data = new JSONObject(result).getJSONArray("Data");
            // An empty Data array or a missing PasswordUpdatedOn key throws a JSONException here,
            // so the user sees a toast instead of any dialog.
            String passwordUpdatedOn = data.getJSONObject(0).getString("PasswordUpdatedOn");
            Log.e("passon", passwordUpdatedOn);
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(fragment.getActivity()).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, fragment.getActivity());
                return;
            }
            JSONObject jsonObject = data.getJSONObject(0);
            // Status is compared ignoring case, unlike the exact match used by the appliance
            // handlers.
            if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                DialogUtil.showDialogOkCancel(null,
                        jsonObject.getString("Response"), fragment.getActivity());
            } else {
                DialogUtil.showDialogOK("Alert!", jsonObject.getString("Response"), fragment.getActivity());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), fragment.getActivity());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        dialog.dismiss();
        // Only a toast is shown; the status code and body are not used.
        DialogUtil.showToast(error.getMessage(), fragment.getActivity());
    }
}
