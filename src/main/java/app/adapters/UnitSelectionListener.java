package app.adapters;

import android.view.View;
import android.widget.AdapterView;

import com.alroro.jdvnlvigilance.mModel.ApplianceModel;

/**
 * Writes the chosen unit into the adapter's list at the row position given at construction.
 */
public final class UnitSelectionListener implements AdapterView.OnItemSelectedListener {

	public final ApplianceCopyAdapter.ApplianceViewHolder holder;
	public final int position;

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int unitIndex, long id) {
		// Index 0, the placeholder, never writes.
		if (unitIndex != 0 && this.holder.loadField.getText().toString().length() > 0) {
			String unit = holder.adapter.unitOptions.get(unitIndex);
			// this.position is the row index, distinct from the spinner index used above.
			try {
				holder.adapter.appliances.set(this.position, new ApplianceModel(holder.nameField.getText().toString(), unit, Double.parseDouble(holder.loadField.getText().toString()), "true", holder.conLoadText.getText().toString(), holder.quantityField.getText().toString(), holder.adapter.appliances.get(this.position).getTariff_name(), holder.adapter.appliances.get(this.position).getTariff_code()));
			} catch (NumberFormatException e) {
				// a load of only "." is no number yet: left as for an empty load
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	public UnitSelectionListener(ApplianceCopyAdapter.ApplianceViewHolder holder, int position) {
		this.holder = holder;
		this.position = position;
	}
}
