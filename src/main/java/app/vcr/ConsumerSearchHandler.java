/*
 * Turns the server reply to a consumer search into screen changes on ConsumerSearchFragment. The
 * progress dialog closes first. The body must then hold a Data array whose first entry passes a
 * PasswordUpdatedOn check against the stored preference and carries Status 1. That entry is copied
 * into fragment.regVcrModel. For Mobile number and Consumer Name searches every entry also becomes
 * a RegVCRModel in fragment.searchResults and the pick-list dialog opens, while the other search
 * types go straight to the details screen. Server refusals show the Response text, and parse
 * errors and transport failures show a toast.
 */
package app.vcr;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConsumerSearchHandler extends AsyncHttpResponseHandler {
    public final ConsumerSearchFragment fragment;
    public final Dialog progressDialog;
    /**
     * Keeps the fragment whose fields it writes and the dialog it closes when the reply arrives.
     */
    public ConsumerSearchHandler(ConsumerSearchFragment fragment, Dialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    /**
     * AsyncHttpResponseHandler calls this for 2xx replies, and statusCode is not checked further.
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // Dismissed before parsing so it closes on every outcome, including a JSONException.
        this.progressDialog.dismiss();
        // The body is decoded as UTF-8 whatever charset the headers name.
        String responseText = new String(response, StandardCharsets.UTF_8);
        Log.e("resp_search",responseText);
        try {
            // A body that is not a JSON object, or has no Data array, throws JSONException and
            // ends in the toast.
            JSONArray searchArray = new JSONObject(responseText).getJSONArray("Data");
            // Only the first Data entry feeds regVcrModel and the password and status checks. An
            // empty array throws here and ends in the toast below.
            JSONObject jsonObject = searchArray.getJSONObject(0);
            // On a mismatch nothing is copied and showDialogRequest runs instead, without Status
            // ever being read.
            if (searchArray.getJSONObject(0).getString("PasswordUpdatedOn").equals(PreferenceUtil.getInstance(fragment.getActivity()).getPasswordUpdatedOn())) {
                // getString coerces values, so both a numeric 1 and the string "1" pass. Any other
                // status shows the Response text.
                if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                    // Each getString throws JSONException when its key is absent, and setters that
                    // already ran stay applied. So a reply lacking MeterNo leaves KNo through
                    // COName from this reply and the later fields unchanged.
                    this.fragment.regVcrModel.setKNo(jsonObject.getString("KNo"));
                    this.fragment.regVcrModel.setOfficeCode(jsonObject.getString("OfficeCode"));
                    this.fragment.regVcrModel.setBinderCode(jsonObject.getString("BinderCode"));
                    this.fragment.regVcrModel.setAccountNo(jsonObject.getString("AccountNo"));
                    this.fragment.regVcrModel.setBinderGroup(jsonObject.getString("BinderGroup"));
                    this.fragment.regVcrModel.setMobileNo(jsonObject.getString("MobileNo"));
                    this.fragment.regVcrModel.setConsumerName(jsonObject.getString("ConsumerName"));
                    this.fragment.regVcrModel.setCOName(jsonObject.getString("COName"));
                    this.fragment.regVcrModel.setMeterNo(jsonObject.getString("MeterNo"));
                    this.fragment.regVcrModel.setTariffCode(jsonObject.getString("TariffCode"));
                    this.fragment.regVcrModel.setIsUrban(jsonObject.getString("IsUrban"));
                    this.fragment.regVcrModel.setSanctionedLoad(jsonObject.getString("SanctionedLoad"));
                    this.fragment.regVcrModel.setConnectedLoad(jsonObject.getString("ConnectedLoad"));
                    this.fragment.regVcrModel.setContractDemand(jsonObject.getString("ContractDemand"));
                    this.fragment.regVcrModel.setAddress(jsonObject.getString("Address"));
                    this.fragment.regVcrModel.setDistrict(jsonObject.getString("District"));
                    this.fragment.regVcrModel.setCircle(jsonObject.getString("Circle"));
                    this.fragment.regVcrModel.setDiv(jsonObject.getString("Div"));
                    this.fragment.regVcrModel.setMF(jsonObject.getString("MF"));
                    this.fragment.regVcrModel.setCTRatio(jsonObject.getString("CTRatio"));
                    this.fragment.regVcrModel.setServiceStatus(jsonObject.getString("ServiceStatus"));
                    this.fragment.regVcrModel.setPreviousKWH(jsonObject.getString("PreviousKWH"));
                    this.fragment.regVcrModel.setPreviousKVAH(jsonObject.getString("PreviousKVAH"));
                    this.fragment.regVcrModel.setPreviousReadDate(jsonObject.getString("PreviousReadDate"));
                    // Only the previous VCR number and date are trimmed, and every other value is
                    // stored as sent.
                    this.fragment.regVcrModel.setPreviousVcrNo(jsonObject.getString("OldVcrNo").trim());
                    this.fragment.regVcrModel.setPreviousVcrDate(jsonObject.getString("OldVcrDate").trim());
                    // Name and mobile searches can match several consumers, so let the user pick one
                    if (this.fragment.searchSpinner.getSelectedItemPosition() == 4 || this.fragment.searchSpinner.getSelectedItemPosition() == 2) {
                        // The spinner position is read when the reply arrives, not when the
                        // request was made. Index 0 is included, so the entry already copied into
                        // regVcrModel also becomes a row. With three entries, three models are
                        // added.
                        for(int i = 0; i<searchArray.length(); i++) {
                            // Arguments follow the RegVCRModel constructor order, not the setter
                            // order above, so ServiceStatus comes last. The previous VCR number
                            // and date are set on the entry after it.
                            this.fragment.searchResults.add(new RegVCRModel(
                                    searchArray.getJSONObject(i).getString("KNo"),
                                    searchArray.getJSONObject(i).getString("OfficeCode"),
                                    searchArray.getJSONObject(i).getString("BinderCode"),
                                    searchArray.getJSONObject(i).getString("AccountNo"),
                                    searchArray.getJSONObject(i).getString("BinderGroup"),
                                    searchArray.getJSONObject(i).getString("MobileNo"),
                                    searchArray.getJSONObject(i).getString("ConsumerName"),
                                    searchArray.getJSONObject(i).getString("COName"),
                                    searchArray.getJSONObject(i).getString("MeterNo"),
                                    searchArray.getJSONObject(i).getString("TariffCode"),
                                    searchArray.getJSONObject(i).getString("IsUrban"),
                                    searchArray.getJSONObject(i).getString("SanctionedLoad"),
                                    searchArray.getJSONObject(i).getString("ConnectedLoad"),
                                    searchArray.getJSONObject(i).getString("ContractDemand"),
                                    searchArray.getJSONObject(i).getString("Address"),
                                    searchArray.getJSONObject(i).getString("District"),
                                    searchArray.getJSONObject(i).getString("Circle"),
                                    searchArray.getJSONObject(i).getString("Div"),
                                    searchArray.getJSONObject(i).getString("MF"),
                                    searchArray.getJSONObject(i).getString("CTRatio"),
                                    searchArray.getJSONObject(i).getString("PreviousKWH"),
                                    searchArray.getJSONObject(i).getString("PreviousKVAH"),
                                    searchArray.getJSONObject(i).getString("PreviousReadDate"),
                                    searchArray.getJSONObject(i).getString("ServiceStatus")
                            ));
                            // Index i addresses the entry just added only if searchResults was
                            // empty when the loop started.
                            this.fragment.searchResults.get(i).setPreviousVcrNo(searchArray.getJSONObject(i).getString("OldVcrNo").trim());
                            this.fragment.searchResults.get(i).setPreviousVcrDate(searchArray.getJSONObject(i).getString("OldVcrDate").trim());
                        }
                        // Reached only after every entry parsed. A JSONException part way through
                        // leaves the entries added so far in searchResults and shows no dialog.
                        this.fragment.showSearchResultsDialog();
                    } else {
                        // K.No, Meter Number and Account No searches skip the list and use
                        // regVcrModel from the first entry alone, ignoring any further entries.
                        this.fragment.openConsumerDetails();
                    }
                } else {
                    // Status other than 1: the server's own Response text is the alert message.
                    DialogUtil.showDialogOK("Alert!", jsonObject.getString("Response"), this.fragment.getActivity());
                }
            } else {
                // PasswordUpdatedOn differs from the stored value, so the rest of the reply is
                // ignored.
                DialogUtil.showDialogRequest(null, this.fragment.getActivity());
            }
        } catch (JSONException e) {
            // A malformed reply is printed and shown to the user. The progress dialog is already
            // closed.
            e.printStackTrace();
            // The exception message, for example a missing key, becomes the toast text.
            DialogUtil.showToast(e.getMessage(), this.fragment.getActivity());
        }
    }

    /**
     * Called for non-2xx statuses and transport errors. The status code and body are ignored, and
     * only the Throwable's message is shown.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        this.progressDialog.dismiss();
        DialogUtil.showToast(error.getMessage(), this.fragment.getActivity());
    }
}
