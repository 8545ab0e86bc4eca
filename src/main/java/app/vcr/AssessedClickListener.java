/*
 * Handles the two clicks on the provisional assessment screen, and the action code given at
 * construction picks which one. Action 0 checks that an amount paid was entered and copies the
 * four assessment fields from the fragment's edit texts into its shared VCR model. It then marks
 * the assessment as done and swaps in the theft screen, handing it the same model. Any other code
 * opens the bill history screen for the model's K number.
 */
package app.vcr;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.ViewBillHistory;

public final class AssessedClickListener implements View.OnClickListener {
    public final int action;
    public final AssessedFragment fragment;

    public AssessedClickListener(AssessedFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // An empty amount stops here with an inline error and focus on the field. A value
                // of only spaces passes, because this check does not trim.
                if (fragment.amountPaidEdt.getText().toString().equals("")) {
                    fragment.amountPaidEdt.setError("Please Enter Amount Paid");
                    fragment.amountPaidEdt.requestFocus();
                    return;
                }
                fragment.vcrModel.setAssessedLoad(fragment.assessedLoadEdt.getText().toString().trim());
                fragment.vcrModel.setTotalProvisionalAssessment(fragment.totalProvisionalEdt.getText().toString());
                fragment.vcrModel.setAmountAlreadyPaid(fragment.amountPaidEdt.getText().toString());
                fragment.vcrModel.setAmountPayable(fragment.amountPayableEdt.getText().toString());
                // Setting the static flag makes a later AssessedFragment rebuild its table from
                // the model instead of asking the server again.
                AssessedFragment.assessmentDone = true;
                TheftFragment theftFragment = new TheftFragment();
                theftFragment.regVcrModel = fragment.vcrModel;
                FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frameLayout, theftFragment);
                // With the back stack entry, Back returns to the assessment screen, which then
                // takes the saved-rows path because of the flag above.
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            // Every code other than 0, such as the 1 used for the consumption details link, lands
            // here.
            default: {
                Intent intent = new Intent(fragment.getActivity(), ViewBillHistory.class);
                intent.putExtra("kno", fragment.vcrModel.getKNo());
                fragment.startActivity(intent);
            }
        }
    }
}
