/*
 * Back button listener that closes the PaymentHistory screen it was built with by finishing that
 * activity.
 */
package app.callbacks;

import android.view.View;

import com.alroro.jdvnlvigilance.mActivity.PaymentHistory;

public final class PaymentHistoryBackListener implements View.OnClickListener {

    public final PaymentHistory history;

    public PaymentHistoryBackListener(PaymentHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        history.finish();
    }
}
