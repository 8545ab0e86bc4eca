/*
 * Fills the PaymentHistory screen from the server's payment list. Both callbacks hide the screen's
 * progress bar, and a failure shows a fixed slow-connection toast. On success each element of the
 * JSON "Data" array whose Status is exactly "1" becomes a PaymentViewHistoryModel. Each model is
 * appended to the screen's arrayList, which then backs a new PaymentHistoryAdapter on recyclerAE.
 */
package app.callbacks;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.PaymentHistory;
import com.alroro.jdvnlvigilance.mModel.PaymentViewHistoryModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.PaymentHistoryAdapter;

public final class PaymentHistoryResponseHandler extends AsyncHttpResponseHandler {

    public final PaymentHistory history;

    public PaymentHistoryResponseHandler(PaymentHistory history) {
        this.history = history;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();
        history.progressBar.setVisibility(View.GONE);
        DialogUtil.showToast("Internet speed is too slow.", history);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        history.progressBar.setVisibility(View.GONE);
        try {
            // The list is replaced rather than cleared before parsing, so a repeated request never
            // appends to earlier results.
            history.arrayList = new ArrayList<>();
            String response = new String(responseBody, "UTF-8");
            JSONObject jObject = new JSONObject(response);
            JSONArray jsonArray = jObject.getJSONArray("Data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The match is case-sensitive and runs per element. Each non-"1" element shows its
                // own No Receipt Found toast, so three such elements give three toasts.
                if (jsonObject.getString("Status").equals("1")) {
                    // The model is kept in the screen's paymentViewHistoryModel field. After the
                    // loop that field holds the last accepted element, and this is what the
                    // adapter receives.
                    history.paymentViewHistoryModel = new PaymentViewHistoryModel();
                    history.paymentViewHistoryModel.setAccountNo(jsonObject.getString("AccountNo"));
                    history.paymentViewHistoryModel.setAmountPaid(jsonObject.getString("AmountPaid"));
                    history.paymentViewHistoryModel.setBillMonth(jsonObject.getString("BillMonth"));
                    history.paymentViewHistoryModel.setBillNo(jsonObject.getString("BillNo"));
                    history.paymentViewHistoryModel.setBillYear(jsonObject.getString("BillYear"));
                    history.paymentViewHistoryModel.setConsumerName(jsonObject.getString("ConsumerName"));
                    history.paymentViewHistoryModel.setIssueBank(jsonObject.getString("IssueBank"));
                    history.paymentViewHistoryModel.setIssueDate(jsonObject.getString("IssueDate"));
                    history.paymentViewHistoryModel.setKno(jsonObject.getString("Kno"));
                    history.paymentViewHistoryModel.setOfficeCode(jsonObject.getString("OfficeCode"));
                    history.paymentViewHistoryModel.setPaymentMode(jsonObject.getString("PaymentMode"));
                    history.paymentViewHistoryModel.setPaymentStatus(jsonObject.getString("PaymentStatus"));
                    history.paymentViewHistoryModel.setPStatus(jsonObject.getString("PStatus"));
                    history.paymentViewHistoryModel.setReceiptDate(jsonObject.getString("ReceiptDate"));
                    history.paymentViewHistoryModel.setReceiptNo(jsonObject.getString("ReceiptNo"));
                    history.paymentViewHistoryModel.setReferenceNo(jsonObject.getString("ReferenceNo"));
                    history.arrayList.add(history.paymentViewHistoryModel);
                } else {
                    DialogUtil.showToast("No Receipt Found.", history);
                }
            }
            // With no accepted elements no adapter is set, so the list keeps whatever it showed
            // before.
            if (history.arrayList.size() > 0) {
                history.paymentAdapter = new PaymentHistoryAdapter(history, history.arrayList, history.paymentViewHistoryModel);
                history.recyclerAE.setAdapter(history.paymentAdapter);
            }
        } catch (Exception e) {
            // Any failure, including a missing key or bad encoding, is logged and its message
            // toasted. If this happens mid-loop, no adapter is set.
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), history);
        }
    }
}
