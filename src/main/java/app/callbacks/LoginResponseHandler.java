/*
 * Completes a login for LoginActivity. Both callbacks dismiss the progress dialog, and a failure
 * logs and toasts the error. On success the first element of the JSON "Data" array is parsed.
 * Status "1" copies that element's profile fields into PreferenceUtil, marks the user logged in
 * and replaces the login screen with HomeActivity. Any other status shows the server's Response
 * text as an alert.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.HomeActivity;
import com.alroro.jdvnlvigilance.mActivity.LoginActivity;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponseHandler extends AsyncHttpResponseHandler {

    public final LoginActivity activity;
    public final Dialog dialog;

    public LoginResponseHandler(LoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        dialog.dismiss();
        error.printStackTrace();
        DialogUtil.showToast(error.getMessage(), activity.self);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Dismissed inside the try but before parsing, so a malformed body still closes the
            // progress dialog.
            dialog.dismiss();
            String response = new String(responseBody, StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(response);
            JSONArray jsonArray = json.getJSONArray("Data");
            JSONObject item = jsonArray.getJSONObject(0);
            if (item.getString("Status").equalsIgnoreCase("1")) {
                // Each getString throws if its key is absent. A single missing field therefore
                // skips every later field, the logged-in flag and the move to HomeActivity.
                PreferenceUtil.getInstance(activity.self).setContactId(item.getString("ContactID"));
                PreferenceUtil.getInstance(activity.self).setContactName(item.getString("ContactName"));
                PreferenceUtil.getInstance(activity.self).setDate(item.getString("Date"));
                PreferenceUtil.getInstance(activity.self).setDesignation(item.getString("Designation"));
                PreferenceUtil.getInstance(activity.self).setDesignationID(item.getString("DesignationID"));
                PreferenceUtil.getInstance(activity.self).setEmailID(item.getString("EmailID"));
                PreferenceUtil.getInstance(activity.self).setISAuthorisedforVCR(item.getString("ISAuthorisedforVCR"));
                PreferenceUtil.getInstance(activity.self).setMobileNo(item.getString("MobileNo"));
                PreferenceUtil.getInstance(activity.self).setOfficeID(item.getString("OfficeID"));
                PreferenceUtil.getInstance(activity.self).setOfficeName(item.getString("OfficeName"));
                PreferenceUtil.getInstance(activity.self).setPassword(item.getString("Password"));
                PreferenceUtil.getInstance(activity.self).setSubDivisions(item.getString("SubDivisions"));
                PreferenceUtil.getInstance(activity.self).setSubDivisionName(item.getString("SubDivisionName"));
                // The change-request and VCR handlers compare later replies against this stored
                // PasswordUpdatedOn value.
                PreferenceUtil.getInstance(activity.self).setPasswordUpdatedOn(item.getString("PasswordUpdatedOn"));
                PreferenceUtil.getInstance(activity.self).setLoggedIn(true);

                // finish follows startActivity so the login screen leaves the back stack, and Back
                // from home does not return to it.
                Intent intent = new Intent(activity.self, HomeActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                String message = item.getString("Response");
                DialogUtil.showDialogOK("Alert!", message, activity.self);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), activity.self);
        }

    }

}
