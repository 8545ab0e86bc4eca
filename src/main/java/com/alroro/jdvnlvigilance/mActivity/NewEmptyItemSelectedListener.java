package com.alroro.jdvnlvigilance.mActivity;

import android.view.View;
import android.widget.AdapterView;

// Listener for load unit spinner; does nothing
public final class NewEmptyItemSelectedListener implements AdapterView.OnItemSelectedListener {

    /**
     * Both callbacks are empty, so picking a load unit triggers no recalculation.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
