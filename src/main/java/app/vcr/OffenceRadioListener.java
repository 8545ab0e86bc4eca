package app.vcr;

import android.view.View;
import android.widget.RadioGroup;

import com.alroro.jdvnlvigilance.R;

/**
 * Yes/No for one offence section. offenceCode picks the model flag: "126", "135", and any other
 * code sets off138.
 */
public final class OffenceRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final OffenceFragment fragment;

    public OffenceRadioListener(OffenceFragment offenceFragment) {
        this.fragment = offenceFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        OffenceFragment offenceFragment = this.fragment;
        // Any id other than yesRd, including -1 when the group is cleared, counts as No.
        if (i == R.id.yesRd) {
            if (offenceFragment.offenceCode.equalsIgnoreCase("126")) {
                offenceFragment.model.setOff126(true);
            } else if (offenceFragment.offenceCode.equalsIgnoreCase("135")) {
                offenceFragment.model.setOff135(true);
            } else {
                offenceFragment.model.setOff138(true);
            }
            // The details show only for Yes.
            offenceFragment.binding.assLayout.setVisibility(View.VISIBLE);
            return;
        }
        offenceFragment.binding.assLayout.setVisibility(View.GONE);
        if (offenceFragment.offenceCode.equalsIgnoreCase("126")) {
            offenceFragment.model.setOff126(false);
        } else if (offenceFragment.offenceCode.equalsIgnoreCase("135")) {
            offenceFragment.model.setOff135(false);
        } else {
            offenceFragment.model.setOff138(false);
        }
    }
}
