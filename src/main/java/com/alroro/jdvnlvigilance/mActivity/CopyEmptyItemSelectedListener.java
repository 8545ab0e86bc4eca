package com.alroro.jdvnlvigilance.mActivity;

import android.view.View;
import android.widget.AdapterView;

// Listener for the load unit spinner in the copy activity; does nothing
public final class CopyEmptyItemSelectedListener implements AdapterView.OnItemSelectedListener {

    /**
     * Both callbacks are empty, so choosing a load unit triggers no recalculation.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
