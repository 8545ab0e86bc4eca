/*
 * Checks a K number entered on the ViewBill screen before opening a history screen. Both callbacks
 * dismiss the progress dialog, and a failure shows a fixed slow-connection toast. On success the
 * first "Data" element decides what happens. Status "1" opens PaymentHistory or ViewBillHistory,
 * chosen by the screen's fromScreen value, with the typed number as the kno extra. Any other
 * status toasts the server's Response text.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.PaymentHistory;
import com.alroro.jdvnlvigilance.mActivity.ViewBill;
import com.alroro.jdvnlvigilance.mActivity.ViewBillHistory;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ViewBillCheckHandler extends AsyncHttpResponseHandler {

    public final ViewBill bill;
    public final Dialog dialog;

    public ViewBillCheckHandler(final ViewBill bill, final Dialog dialog) {
        this.bill = bill;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();
        dialog.dismiss();
        DialogUtil.showToast("Internet Connection Speed is Too Slow", bill);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        dialog.dismiss();
        try {
            String response = new String(responseBody, "UTF-8");
            Log.e("resp_accno", response + "  -");
            JSONObject jObject = new JSONObject(response);
            JSONArray jsonArray = jObject.getJSONArray("Data");
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            // An exact, case-sensitive match on the first element only.
            if(jsonObject.getString("Status").equals("1")) {
                // The two checks are independent. A fromScreen value other than payment or
                // consumption opens nothing and shows no message.
                if (bill.fromScreen.equals("payment")) {
                    Intent intent = new Intent(bill.activity, PaymentHistory.class);
                    // Read from the field when the reply arrives, so an edit made while the
                    // request ran is what gets passed.
                    intent.putExtra("kno", bill.kNumberField.getText().toString());
                    bill.startActivity(intent);
                }
                if (bill.fromScreen.equals("consumption")) {
                    Intent intent = new Intent(bill.activity, ViewBillHistory.class);
                    intent.putExtra("kno", bill.kNumberField.getText().toString());
                    bill.startActivity(intent);
                }
            }else{
                String message=jsonObject.getString("Response");
                DialogUtil.showToast(message,bill);
            }
        } catch (Exception e) {
            // Any exception, including a parse error or a null fromScreen, is logged and its
            // message toasted.
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), bill);
        }
    }
}
