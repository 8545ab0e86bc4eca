/*
 * Closes the ViewBill screen it was built with whenever the view it listens to is clicked.
 */
package app.callbacks;

import android.view.View;

import com.alroro.jdvnlvigilance.mActivity.ViewBill;

public final class ViewBillFinishListener implements View.OnClickListener {
    public final ViewBill bill;

    public ViewBillFinishListener(ViewBill bill) {
        this.bill = bill;
    }

    @Override
    public final void onClick(View v) {
        bill.finish();
    }
}
