package app.vcr;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Shows or hides the current-reading rows from the Yes/No choice. It matches on the button's text,
 * so a button labelled anything other than exactly "Yes" or "No" changes nothing.
 */
public final class MeteringRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final MeterReadingFragment fragment;

    public MeteringRadioListener(MeterReadingFragment meterReadingFragment) {
        this.fragment = meterReadingFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        MeterReadingFragment meterReadingFragment = this.fragment;
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
        // Acts only on the button that has just become checked.
        if (radioButton.isChecked()) {
            String text = radioButton.getText().toString();
            if (text.equals("No")) {
                meterReadingFragment.currentKwhLabel.setVisibility(View.GONE);
                meterReadingFragment.currentKvahLabel.setVisibility(View.GONE);
                meterReadingFragment.currentMdiLabel.setVisibility(View.GONE);
                meterReadingFragment.consumptionLabel.setVisibility(View.GONE);
                meterReadingFragment.currentKwhInput.setVisibility(View.GONE);
                meterReadingFragment.currentKvahInput.setVisibility(View.GONE);
                meterReadingFragment.currentMdiInput.setVisibility(View.GONE);
                meterReadingFragment.consumptionView.setVisibility(View.GONE);
            } else if (text.equals("Yes")) {
                // The consumption row is left out here because it is gated on service status
                // below. If the status is neither P nor D, it keeps whatever visibility it already
                // had.
                meterReadingFragment.currentKwhLabel.setVisibility(View.VISIBLE);
                meterReadingFragment.currentKvahLabel.setVisibility(View.VISIBLE);
                meterReadingFragment.currentMdiLabel.setVisibility(View.VISIBLE);
                meterReadingFragment.currentKwhInput.setVisibility(View.VISIBLE);
                meterReadingFragment.currentKvahInput.setVisibility(View.VISIBLE);
                meterReadingFragment.currentMdiInput.setVisibility(View.VISIBLE);
                // consumption is only shown for service status P or D
                if (meterReadingFragment.model.getServiceStatus().equalsIgnoreCase("P")
                        || meterReadingFragment.model.getServiceStatus().equalsIgnoreCase("D")) {
                    meterReadingFragment.consumptionView.setVisibility(View.VISIBLE);
                    meterReadingFragment.consumptionLabel.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
