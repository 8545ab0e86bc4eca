/*
 * Reacts to the Yes/No radio group on the reading form by showing or hiding the fragment's
 * current-reading labels and inputs. Yes also shows consumption, but only when the model's service
 * status is "P" or "D".
 */
package app.vcr;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class MeteringRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final MeterReadingFragment fragment;

    public MeteringRadioListener(MeterReadingFragment meterReadingFragment) {
        this.fragment = meterReadingFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The branch is chosen by the checked button's visible text, so renaming "Yes" or "No" in
        // the layout stops the fields from changing.
        RadioButton radioButton = radioGroup.findViewById(checkedId);
        if (radioButton.isChecked()) {
            String text = radioButton.getText().toString();
            // "No" hides consumption as well, whatever the service status.
            if (text.equals("No")) {
                fragment.currentKwhLabel.setVisibility(View.GONE);
                fragment.currentKvahLabel.setVisibility(View.GONE);
                fragment.currentMdiLabel.setVisibility(View.GONE);
                fragment.consumptionLabel.setVisibility(View.GONE);
                fragment.currentKwhInput.setVisibility(View.GONE);
                fragment.currentKvahInput.setVisibility(View.GONE);
                fragment.currentMdiInput.setVisibility(View.GONE);
                fragment.consumptionView.setVisibility(View.GONE);
            } else if (text.equals("Yes")) {
                // Yes never hides the consumption views, so for a status other than P or D they
                // keep their earlier visibility, for example still hidden after an earlier "No".
                fragment.currentKwhLabel.setVisibility(View.VISIBLE);
                fragment.currentKvahLabel.setVisibility(View.VISIBLE);
                fragment.currentMdiLabel.setVisibility(View.VISIBLE);
                fragment.currentKwhInput.setVisibility(View.VISIBLE);
                fragment.currentKvahInput.setVisibility(View.VISIBLE);
                fragment.currentMdiInput.setVisibility(View.VISIBLE);
                // consumption is only shown for service status P or D
                if (fragment.model.getServiceStatus().equalsIgnoreCase("P")
                        || fragment.model.getServiceStatus().equalsIgnoreCase("D")) {
                    fragment.consumptionView.setVisibility(View.VISIBLE);
                    fragment.consumptionLabel.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
