/*
 * Click listener that closes the ViewBillHistory screen it was given by finishing that activity.
 */
package app.callbacks;

import android.view.View;

import com.alroro.jdvnlvigilance.mActivity.ViewBillHistory;

public final class ViewBillHistoryBackListener implements View.OnClickListener {

    public final ViewBillHistory history;

    public ViewBillHistoryBackListener(final ViewBillHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        history.finish();
    }
}
