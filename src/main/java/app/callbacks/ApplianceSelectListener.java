/*
 * Reacts to the appliance spinner on SelectApplianceActivity and ignores placeholder position 0.
 * Any other position maps to applianceModels at position minus one. For "Other" it shows the extra
 * layout, enables manual load entry and resets the unit spinner. For any other appliance it fills
 * the load from the model and recomputes connected load when a quantity is entered. It then hides
 * the layout, locks the load field and selects the unit option that matches the model's unit.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alroro.jdvnlvigilance.mActivity.SelectApplianceActivity;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;

public final class ApplianceSelectListener implements AdapterView.OnItemSelectedListener {

    public final SelectApplianceActivity activity;

    public ApplianceSelectListener(SelectApplianceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position != 0) {
            // This lookup runs before the "Other" test, so applianceModels needs an entry for
            // every nonzero position, including the "Other" one.
            ApplianceModel applianceModel = this.activity.applianceModels.get(position - 1);
            // Tests the spinner's displayed text for equality with "Other", ignoring case, rather
            // than the containment test used in ApplianceClickListener.
            if (this.activity.applianceSpinner.getSelectedItem().toString().equalsIgnoreCase("Other")) {
                this.activity.applianceLayout.setVisibility(View.VISIBLE);
                this.activity.loadField.setEnabled(true);
                this.activity.loadSpinner.setSelection(0);
            } else {
                this.activity.loadField.setText("" + applianceModel.getLoadValue());
                if (!this.activity.quantityField.getText().toString().equals("")) {
                    // parseDouble throws on text that is not a number, such as "."; nothing here
                    // catches it.
                    double quantity = Double.parseDouble(this.activity.quantityField.getText().toString());
                    double load = applianceModel.getLoadValue();
                    // Uses the chosen appliance's load written above; e.g. quantity 2 and load
                    // 1.5 show "3.00".
                    double total = quantity * load;
                    // String.format uses the default locale, so some locales show a comma as the
                    // decimal mark.
                    this.activity.connectedLoadField.setText(String.format("%.2f", total));
                }
                this.activity.applianceLayout.setVisibility(View.GONE);
                this.activity.loadField.setEnabled(false);
                Log.e("else", "appliance changed");
                // There is no break, so the last matching option wins. If no option matches, the
                // unit spinner keeps its current selection.
                for (int index = 0; index < this.activity.unitOptions.length; index++) {
                    if (applianceModel.getLoadUnit().equalsIgnoreCase(this.activity.unitOptions[index])) {
                        this.activity.loadSpinner.setSelection(index);
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
