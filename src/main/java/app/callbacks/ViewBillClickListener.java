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

    public ViewBillClickListener(ViewBill paramViewBill) {
        this.bill = paramViewBill;
    }

    @Override
    public final void onClick(View view) {
        if (CheckInternetUtil.isConnected(this.bill.activity)) {
            ViewBill viewBill = this.bill;
            boolean valid;
            if (viewBill.kNumberField.getText().toString().equalsIgnoreCase("")) {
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
                ViewBill viewBill2 = this.bill;
                Dialog dialogProgressDialog = DialogUtil.progressDialog(this.bill.activity);
                StringBuilder strT = new StringBuilder(Constants.BASE_URL + "mobilelistener.aspx?method=4&kno=");
                strT.append(this.bill.kNumberField.getText().toString().trim());
                strT.append("&_V=jdoe&Billno=");
                String strSb = strT.toString();
                Log.e("url_accno", strSb + "  -");
                Constants.getClient().get(viewBill2, strSb, new ViewBillCheckHandler(viewBill2, dialogProgressDialog));
            }
        }
    }
}
