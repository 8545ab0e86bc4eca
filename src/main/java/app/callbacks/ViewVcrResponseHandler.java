/*
 * Loads VCR records into ViewVCRActivity. Both callbacks dismiss the progress dialog, and a
 * failure toasts the error message. On success the first "Data" element's PasswordUpdatedOn is
 * compared with the stored value, and a mismatch shows the request dialog instead of any records.
 * Otherwise, if that element's status is "1", each element becomes a VCRModel through Gson. Its
 * typed Proof entries go to the activity's static proofList, and the models back a new VcrAdapter.
 */
package app.callbacks;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.alroro.jdvnlvigilance.mActivity.ViewVCRActivity;
import com.alroro.jdvnlvigilance.mModel.ProofModel;
import com.alroro.jdvnlvigilance.mModel.VCRModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.VcrAdapter;

public final class ViewVcrResponseHandler extends AsyncHttpResponseHandler {

    public final ViewVCRActivity activity;
    public final Dialog dialog;

    public ViewVcrResponseHandler(final ViewVCRActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        dialog.dismiss();
        DialogUtil.showToast(error.getMessage(), activity.activity);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        dialog.dismiss();
        try {
            String response = new String(responseBody, StandardCharsets.UTF_8);
            Log.e("view_vcr_resp", response + " -");
            JSONObject jObject = new JSONObject(response);
            JSONArray dataArray = jObject.getJSONArray("Data");
            String passwordUpdatedOn = dataArray.getJSONObject(0).getString("PasswordUpdatedOn");
            Log.e("passon", passwordUpdatedOn);
            // The server's password change date differs from the stored one
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(activity.activity).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, activity.activity);
            } else {
                JSONObject first = dataArray.getJSONObject(0);
                // Only the first element's status is checked. Once it is "1", every element is
                // listed regardless of its own status.
                if (first.getString("Status").equalsIgnoreCase("1")) {
                    // vcrModels is recreated on each reply, while proofList is only appended to
                    // here.
                    activity.vcrModels = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        // getJSONArray throws if an element lacks Proof, which ends the whole
                        // parse in the catch with nothing shown.
                        JSONArray proofArr = jsonObject.getJSONArray("Proof");

                        for (int j = 0; j < proofArr.length(); j++) {
                            // Proof entries without ProofType are skipped. For example, two
                            // entries with only one typed add one ProofModel tagged with this
                            // element's VCRID.
                            if (proofArr.getJSONObject(j).has("ProofType")) {
                                ProofModel model = new ProofModel(jsonObject.getString("VCRID"), proofArr.getJSONObject(j).getString("ProofType"), proofArr.getJSONObject(j).getString("FileName"));
                                ViewVCRActivity.proofList.add(model);
                            }
                        }

                        // Gson maps the element's JSON fields onto VCRModel, so a record is added
                        // even when it has no proofs.
                        VCRModel model = new Gson().fromJson(jsonObject.toString(), VCRModel.class);
                        activity.vcrModels.add(model);
                    }
                    if (activity.vcrModels.size() > 0) {
                        activity.vcrAdapter = new VcrAdapter(activity.activity, activity.vcrModels);
                        activity.vcrList.setAdapter(activity.vcrAdapter);
                    }
                } else {
                    String message = dataArray.getJSONObject(0).getString("Response");
                    DialogUtil.showDialogOK("Alert!", message, activity.activity);
                }
            }
        } catch (JSONException je) {
            // Only JSON errors are caught. The message is toasted, and any models gathered so far
            // get no adapter.
            je.printStackTrace();
            DialogUtil.showToast(je.getMessage(), activity.activity);
        }
    }
}
