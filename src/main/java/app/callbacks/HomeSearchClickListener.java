/*
 * Search button listener for a dialog in HomeActivity. It refuses to proceed until a sub division
 * is chosen in the spinner, then closes the dialog and starts a ConsumerSyncTask with the
 * activity's current label.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import com.alroro.jdvnlvigilance.mActivity.HomeActivity;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

import app.upload.ConsumerSyncTask;

public final class HomeSearchClickListener implements View.OnClickListener {

    public final HomeActivity activity;
    public final Dialog dialog;
    public final Spinner spinner;

    public HomeSearchClickListener(final HomeActivity activity, final Spinner spinner, final Dialog dialog) {
        this.activity = activity;
        this.spinner = spinner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Position 0 counts as nothing chosen, so the sync task is never started from it.
        if (spinner.getSelectedItemPosition() == 0) {
            DialogUtil.showToast("Please Select Sub Division First", activity.self);
        } else {
            dialog.dismiss();
            new ConsumerSyncTask(activity.self, activity.label).execute();
        }
    }
}
