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
            history.historyList = new ArrayList<>();
            String response = new String(responseBody, "UTF-8");
            JSONObject jObject = new JSONObject(response);
            JSONArray jsonArray = jObject.getJSONArray("Data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getString("Status").equals("1")) {
                    history.currentItem = new PaymentViewHistoryModel();
                    history.currentItem.setAccountNo(jsonObject.getString("AccountNo"));
                    history.currentItem.setAmountPaid(jsonObject.getString("AmountPaid"));
                    history.currentItem.setBillMonth(jsonObject.getString("BillMonth"));
                    history.currentItem.setBillNo(jsonObject.getString("BillNo"));
                    history.currentItem.setBillYear(jsonObject.getString("BillYear"));
                    history.currentItem.setConsumerName(jsonObject.getString("ConsumerName"));
                    history.currentItem.setIssueBank(jsonObject.getString("IssueBank"));
                    history.currentItem.setIssueDate(jsonObject.getString("IssueDate"));
                    history.currentItem.setKno(jsonObject.getString("Kno"));
                    history.currentItem.setOfficeCode(jsonObject.getString("OfficeCode"));
                    history.currentItem.setPaymentMode(jsonObject.getString("PaymentMode"));
                    history.currentItem.setPaymentStatus(jsonObject.getString("PaymentStatus"));
                    history.currentItem.setPStatus(jsonObject.getString("PStatus"));
                    history.currentItem.setReceiptDate(jsonObject.getString("ReceiptDate"));
                    history.currentItem.setReceiptNo(jsonObject.getString("ReceiptNo"));
                    history.currentItem.setReferenceNo(jsonObject.getString("ReferenceNo"));
                    history.historyList.add(history.currentItem);
                } else {
                    DialogUtil.showToast("No Receipt Found.", history);
                }
            }
            if (history.historyList.size() > 0) {
                history.historyAdapter = new PaymentHistoryAdapter(history, history.historyList, history.currentItem);
                history.recyclerView.setAdapter(history.historyAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
