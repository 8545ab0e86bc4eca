/*
 * Recomputes connected load when a load field in an ApplianceCopyAdapter row changes, then
 * replaces that row's entry in the adapter's appliances list. The row index is fixed when the
 * watcher is built, and the unit is read from the spinner's current selection.
 */
package app.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.alroro.jdvnlvigilance.mModel.ApplianceModel;

public final class LoadTextWatcher implements TextWatcher {

	/**
	 * Captured at construction; if the row later moves, writes still go to this index.
	 */
	public final int position;
	public final ApplianceCopyAdapter.ApplianceViewHolder holder;

	@Override
	public final void afterTextChanged(Editable editable) {
		String loadText = editable.toString();
		if (loadText.length() > 0) {
			try {
				double load = Double.parseDouble(loadText);
				double conLoad = load * Double.parseDouble(holder.quantityField.getText().toString());
				holder.conLoadText.setText(String.format("%.2f", conLoad));
				// The unit is the spinner's selected text, so the placeholder "Select" is stored
				// while it is selected. For example, load 2 with quantity 3 stores "6.00".
				holder.adapter.appliances.set(position, new ApplianceModel(holder.nameField.getText().toString(), holder.unitSpinner.getSelectedItem().toString(), Double.parseDouble(holder.loadField.getText().toString()), "true", holder.conLoadText.getText().toString(), holder.quantityField.getText().toString(), holder.adapter.appliances.get(position).getTariff_name(), holder.adapter.appliances.get(position).getTariff_code()));
			} catch (NumberFormatException e) {
				// a lone "." or an emptied quantity is no number yet: left as for empty text
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public LoadTextWatcher(ApplianceCopyAdapter.ApplianceViewHolder holder, int position) {
		this.holder = holder;
		this.position = position;
	}
}
