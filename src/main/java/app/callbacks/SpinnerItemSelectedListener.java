/*
 * Keeps HomeActivity's label in step with a spinner whose entries are the given list shifted down
 * by one placeholder row.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.alroro.jdvnlvigilance.mActivity.HomeActivity;

import java.util.ArrayList;

public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final HomeActivity activity;
    public final ArrayList<String> list;

    public SpinnerItemSelectedListener(final HomeActivity activity, final ArrayList<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is the placeholder entry, so the list is offset by one
        if (position != 0) {
            // For example, position 3 stores list element 2. Choosing position 0 again leaves the
            // previous label in place.
            activity.label = list.get(position - 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
