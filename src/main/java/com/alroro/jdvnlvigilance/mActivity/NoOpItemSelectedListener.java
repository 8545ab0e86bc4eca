package com.alroro.jdvnlvigilance.mActivity;

import android.view.View;
import android.widget.AdapterView;

public final class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {
    }
}
