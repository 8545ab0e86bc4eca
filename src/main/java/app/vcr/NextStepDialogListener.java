/*
 * onClick dispatches on the action fixed at construction, and target must have the matching type:
 * an AppliancesFragment.ResponseHandler for 0, an Activity for 1 and a Context for any other
 * value, or the cast throws ClassCastException.
 */
package app.vcr;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

/**
 * Action 0 is OK on the appliances' success message: it opens the next offence section or, after
 * 138, the assessment. Action 1 restarts the login and any other value finishes the context.
 */
public final class NextStepDialogListener implements DialogInterface.OnClickListener {
  public final int action;
  public final Object target;

  public NextStepDialogListener(Object target, int action) {
    this.action = action;
    this.target = target;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (action) {
      case 0:
        AppliancesFragment.ResponseHandler responseHandler = (AppliancesFragment.ResponseHandler) target;
        // The dialog is closed before the screen changes, so it does not stay over the new
        // fragment.
        dialog.dismiss();
        FragmentTransaction transaction;
        Fragment fragment;
        // Section "138" is the last one, so the assessment screen comes next and gets the same
        // vcrModel.
        if (responseHandler.fragment.offenseSection.equalsIgnoreCase("138")) {
          fragment = new AssessedFragment();
          ((AssessedFragment) fragment).vcrModel = responseHandler.fragment.vcrModel;
          FragmentManager fragmentManager = responseHandler.fragment.getActivity().getSupportFragmentManager();
          transaction = fragmentManager.beginTransaction();
        } else {
          fragment = new OffenceFragment();
          // Each section opens the next: "126" leads to "135" and "135" to "138", passing the
          // shared vcrModel along.
          if (responseHandler.fragment.offenseSection.equalsIgnoreCase("126")) {
            ((OffenceFragment) fragment).setData(responseHandler.fragment.vcrModel, "135", false);
          } else if (responseHandler.fragment.offenseSection.equalsIgnoreCase("135")) {
            ((OffenceFragment) fragment).setData(responseHandler.fragment.vcrModel, "138", false);
          }
          FragmentManager fragmentManager = responseHandler.fragment.getActivity().getSupportFragmentManager();
          transaction = fragmentManager.beginTransaction();
        }
        transaction.replace(R.id.frameLayout, fragment);
        // Added to the back stack, so Back returns to the appliances screen.
        transaction.addToBackStack(null);
        transaction.commit();
        // The return ends case 0 so that control does not fall through into the later cases.
        return;
      case 1:
        DialogUtil.dismissAndRestartLogin((Activity) target, dialog, which);
        return;
      default:
        DialogUtil.dismissAndFinishContext((Context) target, dialog, which);
    }
  }
}
