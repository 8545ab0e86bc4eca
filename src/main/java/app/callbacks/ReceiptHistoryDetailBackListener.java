/*
 * Click listener that closes the ReceiptHistoryDetail screen it holds by finishing that activity,
 * for whatever view it is attached to.
 */
package app.callbacks;

import android.view.View;

import com.alroro.jdvnlvigilance.mActivity.ReceiptHistoryDetail;

public final class ReceiptHistoryDetailBackListener implements View.OnClickListener {

    public final ReceiptHistoryDetail detail;

    public ReceiptHistoryDetailBackListener(ReceiptHistoryDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.finish();
    }
}
