/*
 * Stores the theft mode picked in a spinner in the model field that matches the fragment's offence
 * code, then shows or hides the own-load label and input. Spinner positions map to theftModels one
 * lower, because the first spinner entry has no list entry.
 */
package app.vcr;

import android.view.View;
import android.widget.AdapterView;

public final class TheftModeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final OffenceFragment fragment;

    public TheftModeSelectionListener(OffenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position != 0) {
            // Position 0 is the placeholder entry
            int index = position - 1;
            // Any code other than 126 or 135, compared ignoring case, writes TheftMode138.
            if (fragment.offenceCode.equalsIgnoreCase("126")) {
                fragment.model.setTheftMode126(fragment.theftModels.get(index).getTheftMode());
            } else if (fragment.offenceCode.equalsIgnoreCase("135")) {
                fragment.model.setTheftMode135(fragment.theftModels.get(index).getTheftMode());
            } else {
                fragment.model.setTheftMode138(fragment.theftModels.get(index).getTheftMode());
            }
            // Only these two clauses show the load fields; GONE also frees their layout space.
            int visibility = fragment.theftModels.get(index).getTheftMode().equals("12.2(c)(iii)") || fragment.theftModels.get(index).getTheftMode().equals("18.2.3") ? View.VISIBLE : View.GONE;
            fragment.binding.txtownLoad.setVisibility(visibility);
            fragment.binding.ownLoad.setVisibility(visibility);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
