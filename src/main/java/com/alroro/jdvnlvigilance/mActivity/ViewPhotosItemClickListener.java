/*
 * Grid item click handler whose body does nothing with the parent, view, position or id it
 * receives.
 */
package com.alroro.jdvnlvigilance.mActivity;

import android.view.View;
import android.widget.AdapterView;

public final class ViewPhotosItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
