/*
 * Handles clicks for one appliance row according to an action code. Code 0 clears the matching
 * selection in the activity's applianceList and removes the row from
 * SelectApplianceNewActivity.newAppliances. Any other code adds one to the quantity, recomputes
 * connected load and rewrites the entry. The holder supplies both the current adapter position and
 * the field texts.
 */
package app.adapters;

import android.view.View;

import com.alroro.jdvnlvigilance.mActivity.SelectApplianceNewActivity;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;

public final class ApplianceClickListener implements View.OnClickListener {

	/**
	 * 0 selects delete; every other value takes the increment branch.
	 */
	public final int action;
	public final ApplianceAdapter.ApplianceViewHolder holder;

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0: {
				ApplianceAdapter.ApplianceViewHolder viewHolder = this.holder;
				ApplianceModel applianceModel = SelectApplianceNewActivity.newAppliances.get(viewHolder.getAdapterPosition());
				SelectApplianceNewActivity applianceActivity = (SelectApplianceNewActivity) viewHolder.adapter.listener;
				// Every applianceList entry whose name matches the removed one, ignoring case, is
				// set to "false", so duplicates by name are all cleared.
				for (int i = 0; i < applianceActivity.applianceList.size(); i++) {
					if (applianceModel.getAppliance().equalsIgnoreCase(applianceActivity.applianceList.get(i).getAppliance())) {
						applianceActivity.applianceList.get(i).setSelected("false");
					}
				}
				// Removes by the same adapter position that was read above, after the selection
				// flags are cleared.
				SelectApplianceNewActivity.newAppliances.remove(viewHolder.getAdapterPosition());
				viewHolder.adapter.notifyDataSetChanged();
				return;
			}
			default: {
				ApplianceAdapter.ApplianceViewHolder viewHolder = this.holder;
				if (viewHolder.quantityField.getText().toString().length() > 0 && viewHolder.loadField.getText().toString().length() > 0) {
					try {
						// For example, quantity "3" and load "2.5" give quantity 4 and connected
						// load "10.00". Setting quantityField below also fires the holder's
						// quantity watcher, which writes the same entry before the explicit set
						// that follows.
						int quantity = Integer.parseInt(viewHolder.quantityField.getText().toString()) + 1;
						double connectedLoad = quantity * Double.parseDouble(viewHolder.loadField.getText().toString());
						viewHolder.connectedLoadField.setText(String.format("%.2f", connectedLoad));
						viewHolder.quantityField.setText("" + quantity);
						SelectApplianceNewActivity.newAppliances.set(viewHolder.getAdapterPosition(), new ApplianceModel(viewHolder.nameField.getText().toString(), SelectApplianceNewActivity.newAppliances.get(viewHolder.getAdapterPosition()).getLoadUnit(), Double.parseDouble(viewHolder.loadField.getText().toString()), "true", viewHolder.connectedLoadField.getText().toString(), viewHolder.quantityField.getText().toString(), SelectApplianceNewActivity.newAppliances.get(viewHolder.getAdapterPosition()).getTariff_name(), SelectApplianceNewActivity.newAppliances.get(viewHolder.getAdapterPosition()).getTariff_code()));
					} catch (NumberFormatException e) {
						// a load of only "." is no number yet: left as for an empty load
					}
				}
				return;
			}
		}
	}

	public ApplianceClickListener(ApplianceAdapter.ApplianceViewHolder holder, int action) {
		this.action = action;
		this.holder = holder;
	}
}
