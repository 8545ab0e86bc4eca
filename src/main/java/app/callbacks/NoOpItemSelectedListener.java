/*
 * A spinner selection listener whose two callbacks do nothing, for spinners that need a listener
 * but no reaction.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

public final class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
