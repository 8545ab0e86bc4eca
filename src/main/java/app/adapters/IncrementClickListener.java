/*
 * On a plus tap, raises one appliance row's quantity by one, recomputes connected load as load
 * times the new quantity, and writes a new ApplianceModel at the bound position in the adapter's
 * list. Empty quantity or load text makes the tap do nothing, and unparsable text is ignored.
 */
package app.adapters;

import android.view.View;

import com.alroro.jdvnlvigilance.mModel.ApplianceModel;

public final class IncrementClickListener implements View.OnClickListener {
    public final ApplianceCopyAdapter.ApplianceViewHolder holder;
    public final int position;

    public IncrementClickListener(ApplianceCopyAdapter.ApplianceViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (holder.quantityField.getText().toString().length() > 0 && holder.loadField.getText().toString().length() > 0) {
            try {
                // No upper limit is applied; e.g. quantity 2 with load 1.5 becomes 3 and shows
                // 4.50.
                int quantity = Integer.parseInt(holder.quantityField.getText().toString()) + 1;
                double conLoad = Double.parseDouble(holder.loadField.getText().toString()) * quantity;
                holder.conLoadText.setText(String.format("%.2f", conLoad));
                // Setting this text also fires the row's quantity watcher, which repeats the
                // recompute and list update.
                holder.quantityField.setText("" + quantity);
                // Replaces the entry rather than editing it; tariff name and code are copied from
                // the old entry, the rest is read from the views.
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
                // a load of only "." is no number yet: left as for an empty load
            }
        }
    }
}
