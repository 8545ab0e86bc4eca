/*
 * On a minus tap, lowers one appliance row's quantity by one but not below 1, recomputes connected
 * load as load times quantity, and stores a new ApplianceModel at the bound position in the
 * adapter's list. Nothing happens when the quantity or load text is empty, and unparsable text is
 * ignored.
 */
package app.adapters;

import android.view.View;

import com.alroro.jdvnlvigilance.mModel.ApplianceModel;

public final class DecrementClickListener implements View.OnClickListener {
    public final ApplianceCopyAdapter.ApplianceViewHolder holder;
    /**
     * Fixed at bind time; ApplianceCopyAdapter builds a new listener on every bind, so it follows
     * the row after a redraw.
     */
    public final int position;

    public DecrementClickListener(ApplianceCopyAdapter.ApplianceViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (holder.quantityField.getText().toString().length() > 0 && holder.loadField.getText().toString().length() > 0) {
            try {
                // Quantity text such as "2.5" is not an integer, throws NumberFormatException and
                // the tap is ignored.
                int quantity = Integer.parseInt(holder.quantityField.getText().toString());
                // Quantity 1 stays 1, yet the load text and list entry are still rewritten; e.g.
                // quantity 3 with load 2.5 becomes 2 and 5.00.
                if (quantity > 1) {
                    quantity--;
                }
                double conLoad = Double.parseDouble(holder.loadField.getText().toString()) * quantity;
                holder.conLoadText.setText(String.format("%.2f", conLoad));
                // Setting the quantity text also fires the row's ApplianceQuantityWatcher, which
                // runs the same recompute and list update.
                holder.quantityField.setText("" + quantity);
                // Selected is written as "true"; name, unit, load and quantity come from the row's
                // views, while tariff name and code are carried over from the old entry.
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
