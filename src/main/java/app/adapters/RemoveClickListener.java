package app.adapters;

import android.view.View;


/**
 * Deletes the bound row from the adapter's appliance list and redraws the owning adapter.
 */
public final class RemoveClickListener implements View.OnClickListener {
    public final ApplianceCopyAdapter.ApplianceViewHolder holder;
    public final int position;

    public RemoveClickListener(ApplianceCopyAdapter.ApplianceViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Uses the position captured at bind time.
        holder.adapter.appliances.remove(position);
        holder.adapter.notifyDataSetChanged();
    }
}
