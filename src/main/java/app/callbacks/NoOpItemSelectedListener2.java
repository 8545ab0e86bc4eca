package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

public final class NoOpItemSelectedListener2 implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
