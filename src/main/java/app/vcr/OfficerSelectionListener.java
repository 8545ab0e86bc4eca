/*
 * Copies the designation of the officer picked in a spinner into the owning TheftFragment's model.
 */
package app.vcr;

import android.view.View;
import android.widget.AdapterView;

public final class OfficerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final TheftFragment owner;

    public OfficerSelectionListener(TheftFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is skipped, and the others are shifted down by one, so position 3 reads
        // designations entry 2.
        if (position != 0) {
            owner.regVcrModel.setOfficerDesignation(owner.designations.get(position - 1).getDesignation());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        // no-op
    }
}
