package app.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.alroro.jdvnlvigilance.mModel.ApplianceModel;

/**
 * Recomputes one appliance row's connected load whenever its quantity text changes, then writes
 * the row back into the adapter's appliance list at the bound position.
 */
public final class ApplianceQuantityWatcher implements TextWatcher {
    public final ApplianceCopyAdapter.ApplianceViewHolder holder;
    public final int position;

    public ApplianceQuantityWatcher(ApplianceCopyAdapter.ApplianceViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String quantityText = editable.toString();
        // Empty quantity text leaves both the row and the list untouched. The check on loadField
        // must also pass before anything is parsed.
        if (quantityText.length() <= 0 || this.holder.loadField.getText().toString().length() <= 0) {
            return;
        }
        try {
            int quantity = Integer.parseInt(quantityText);
            // Connected load is load times quantity. For example, load 1.5 and quantity 3 give 4.50
            // after two-decimal formatting.
            double conLoad = Double.parseDouble(holder.loadField.getText().toString()) * quantity;
            holder.conLoadText.setText(String.format("%.2f", conLoad));
            // Tariff name and code cannot be edited in the row, so they are carried over from the
            // entry being replaced.
            holder.adapter.appliances.set(position, new ApplianceModel(
                    holder.nameField.getText().toString(),
                    holder.unitSpinner.getSelectedItem().toString(),
                    Double.parseDouble(holder.loadField.getText().toString()),
                    "true",
                    holder.conLoadText.getText().toString(),
                    holder.quantityField.getText().toString(),
                    holder.adapter.appliances.get(position).getTariff_name(),
                    holder.adapter.appliances.get(position).getTariff_code()
            ));
        } catch (NumberFormatException e) {
            // a load of only "." is no number yet: left as for empty text
        }
    }
}
