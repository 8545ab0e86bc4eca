/*
 * Records the Yes/No answer for one offence, chosen by the fragment's offenceCode, as a flag in
 * the model, and shows the assLayout section only for Yes. Any code other than "126" or "135" sets
 * the 138 flag.
 */
package app.vcr;

import android.view.View;
import android.widget.RadioGroup;

import com.alroro.jdvnlvigilance.R;

public final class OffenceRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final OffenceFragment fragment;

    public OffenceRadioListener(OffenceFragment offenceFragment) {
        this.fragment = offenceFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any id other than yesRd, including the -1 of a cleared group, is handled as No.
        if (checkedId == R.id.yesRd) {
            if (fragment.offenceCode.equalsIgnoreCase("126")) {
                fragment.model.setOff126(true);
            } else if (fragment.offenceCode.equalsIgnoreCase("135")) {
                fragment.model.setOff135(true);
            } else {
                fragment.model.setOff138(true);
            }
            // The details show only for Yes.
            fragment.binding.assLayout.setVisibility(View.VISIBLE);
            return;
        }
        fragment.binding.assLayout.setVisibility(View.GONE);
        if (fragment.offenceCode.equalsIgnoreCase("126")) {
            fragment.model.setOff126(false);
        } else if (fragment.offenceCode.equalsIgnoreCase("135")) {
            fragment.model.setOff135(false);
        } else {
            fragment.model.setOff138(false);
        }
    }
}
