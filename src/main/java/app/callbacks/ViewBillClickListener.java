/*
 * Click handler for the ViewBill screen's submit action. When the device is connected, it
 * validates the K number field and, if valid, shows a progress dialog and sends a GET request
 * carrying the trimmed number to the mobilelistener.aspx endpoint. It passes that dialog to
 * ViewBillCheckHandler, which receives the reply. When offline the click does nothing.
 */
package app.callbacks;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.alroro.jdvnlvigilance.mActivity.ViewBill;
import com.alroro.jdvnlvigilance.mUtils.CheckInternetUtil;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

public final class ViewBillClickListener implements View.OnClickListener {
    public final ViewBill bill;

    public ViewBillClickListener(ViewBill bill) {
        this.bill = bill;
    }

    @Override
    public final void onClick(View view) {
        if (CheckInternetUtil.isConnected(this.bill.activity)) {
            boolean valid;
            // The emptiness check uses the untrimmed text, so input made only of spaces passes
            // here but fails the next check: "   " trims to length 0, which is below 12.
            if (this.bill.kNumberField.getText().toString().equalsIgnoreCase("")) {
                valid = false;
                this.bill.kNumberField.setError("Please Enter K.No");
                this.bill.kNumberField.requestFocus();
            } else if (this.bill.kNumberField.getText().toString().trim().length() < 12) {
                valid = false;
                this.bill.kNumberField.setError("Please Enter Valid K No or Account No");
                this.bill.kNumberField.requestFocus();
            } else {
                valid = true;
            }
            if (valid) {
                // The dialog is created before the request and handed to the response handler.
                Dialog progressDialog = DialogUtil.progressDialog(this.bill.activity);
                StringBuilder urlBuilder = new StringBuilder(Constants.BASE_URL + "mobilelistener.aspx?method=4&kno=");
                // The value is trimmed, so surrounding spaces do not reach the URL.
                urlBuilder.append(this.bill.kNumberField.getText().toString().trim());
                // Billno is the last parameter and is left empty.
                urlBuilder.append("&_V=jdoe&Billno=");
                String url = urlBuilder.toString();
                Log.e("url_accno", url + "  -");
                Constants.getClient().get(this.bill, url, new ViewBillCheckHandler(this.bill, progressDialog));
            }
        }
    }
}
