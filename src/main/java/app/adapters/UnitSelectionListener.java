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
	public final void onItemSelected(AdapterView<?> adapterView, View view,  int position, long id) {
		// The parameter position is the spinner index and shadows the field. Index 0, the
		// placeholder, never writes.
		if (position != 0 && this.holder.loadField.getText().toString().length() > 0) {
			String str = (String) holder.adapter.unitOptions.get(position);
			// this.position is the row index, distinct from the spinner index used above.
			try {
				holder.adapter.appliances.set(this.position, new ApplianceModel(holder.nameField.getText().toString(), str, Double.parseDouble(holder.loadField.getText().toString()), "true", holder.conLoadText.getText().toString(), holder.quantityField.getText().toString(), holder.adapter.appliances.get(this.position).getTariff_name(), holder.adapter.appliances.get(this.position).getTariff_code()));
			} catch (NumberFormatException e) {
				// a load of only "." is no number yet: left as for an empty load
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	public UnitSelectionListener(ApplianceCopyAdapter.ApplianceViewHolder entryViewHolder,  int position) {
		this.holder = entryViewHolder;
		this.position = position;
	}
}
