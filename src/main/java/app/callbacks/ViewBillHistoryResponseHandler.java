/*
 * Loads bill history into the ViewBillHistory screen. Both callbacks hide the progress bar, and a
 * failure toasts a fixed slow-connection message. On success each "Data" element with Status
 * exactly "1" becomes a ViewBillHistoryModel appended to the screen's bills list. Other elements
 * toast their own Response text. A non-empty list gets a new ViewBillHistoryAdapter on
 * historyList, while an empty one shows a No List Found dialog.
 */
package app.callbacks;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.ViewBillHistory;
import com.alroro.jdvnlvigilance.mModel.ViewBillHistoryModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.ViewBillHistoryAdapter;

public final class ViewBillHistoryResponseHandler extends AsyncHttpResponseHandler {

    public final ViewBillHistory history;

    public ViewBillHistoryResponseHandler(ViewBillHistory history) {
        this.history = history;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();
        history.progressBar.setVisibility(View.GONE);
        DialogUtil.showToast("Internet Connection Speed is Too Slow", history);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        history.progressBar.setVisibility(View.GONE);
        try {
            // Replaced before parsing so bills from an earlier reply are not mixed in.
            history.bills = new ArrayList<>();
            String response = new String(responseBody, "UTF-8");
            JSONObject jObject = new JSONObject(response);
            JSONArray jsonArray = jObject.getJSONArray("Data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getString("Status").equals("1")) {
                    // Also stored on the screen, so after the loop currentBill holds the last
                    // accepted element.
                    history.currentBill = new ViewBillHistoryModel();
                    history.currentBill.setKNo(jsonObject.getString("KNo"));
                    history.currentBill.setBillAmount(jsonObject.getString("BillAmount"));
                    history.currentBill.setBillMonth(jsonObject.getString("BillMonth"));
                    history.currentBill.setBillNo(jsonObject.getString("BillNo"));
                    history.currentBill.setBillYear(jsonObject.getString("BillYear"));
                    history.currentBill.setOfficeCode(jsonObject.getString("OfficeCode"));
                    // The server's BillStatus field is stored through setPaymentStatus.
                    history.currentBill.setPaymentStatus(jsonObject.getString("BillStatus"));
                    history.currentBill.setBillPeriod(jsonObject.getString("BillPeriod"));
                    history.currentBill.setPreviousDueAmount(jsonObject.getString("PreviousDueAmount"));
                    history.currentBill.setLatePaymentCharge(jsonObject.getString("LatePaymentCharge"));
                    history.currentBill.setConsumptionKVAH(jsonObject.getString("ConsumptionKVAH"));
                    history.currentBill.setConsumptionKVA(jsonObject.getString("ConsumptionKVA"));
                    history.currentBill.setConsumption(jsonObject.getString("Consumption"));
                    history.currentBill.setHistoryID(jsonObject.getString("HistoryID"));
                    history.bills.add(history.currentBill);
                } else {
                    String message = jsonObject.getString("Response");
                    DialogUtil.showToast(message, history);
                }
            }
            if (history.bills.size() > 0) {
                history.historyAdapter = new ViewBillHistoryAdapter(history.bills);
                history.historyList.setAdapter(history.historyAdapter);
            } else {
                // Also reached when every element failed the status check. The user may then see
                // one toast per element followed by this dialog.
                DialogUtil.showDialogOK(null, "No List Found", history);
            }
        } catch (JSONException | UnsupportedEncodingException je) {
            // Only JSON and encoding errors are caught, and they are only logged. The user sees no
            // message, and no adapter is set.
            je.printStackTrace();
        }
    }
}
