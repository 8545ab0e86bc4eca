/*
 * Saves the tariff spinner's position in preferences on every selection, including placeholder
 * position 0, and does nothing when the selection is cleared.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.alroro.jdvnlvigilance.mActivity.SelectApplianceActivity;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

public final class TariffSelectListener implements AdapterView.OnItemSelectedListener {
    public final SelectApplianceActivity activity;

    public TariffSelectListener(SelectApplianceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Stores the raw index rather than a tariff code, so the value only lines up with a
        // spinner listing tariffs in the same order.
        PreferenceUtil.getInstance(this.activity.activity).setTariff(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
