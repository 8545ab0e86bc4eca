/*
 * Lists VCR records with number, consumer name, K number, address and date, and opens
 * DetailVCRActivity for a tapped record. items is what is shown and counted; allItems starts as
 * the same list and is what VcrFilter searches. Each getFilter call returns a new VcrFilter, whose
 * publishResults points items at the matching list and redraws all rows.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.DetailVCRActivity;
import com.alroro.jdvnlvigilance.mModel.VCRModel;

import java.util.ArrayList;

public final class VcrAdapter extends RecyclerView.Adapter<VcrAdapter.VcrViewHolder> implements Filterable {
    public Context context;
    public ArrayList<VCRModel> items;
    /**
     * Never reassigned by the filter, so an empty query puts the full list back in items.
     */
    public ArrayList<VCRModel> allItems;

    public VcrAdapter(Context context, ArrayList<VCRModel> items) {
        this.context = context;
        this.items = items;
        this.allItems = items; // Full list kept for filtering
    }

    @Override
    public VcrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adaptar_vcr, parent, false);
        return new VcrViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VcrViewHolder holder, int position) {
        // The K number is written into the view found by id fName.
        holder.vcrNumberText.setText(items.get(position).getVCRNO());
        holder.consumerNameText.setText(items.get(position).getConsumerName());
        holder.kNoText.setText(items.get(position).getKNo());
        holder.addressText.setText(items.get(position).getAddress());
        holder.dateText.setText(items.get(position).getVcrDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new VcrFilter(this);
    }

    public final class VcrViewHolder extends RecyclerView.ViewHolder {
        public TextView vcrNumberText, consumerNameText, kNoText, addressText, dateText;

        public VcrViewHolder(View itemView) {
            super(itemView);
            vcrNumberText = itemView.findViewById(R.id.vcrNo);
            consumerNameText = itemView.findViewById(R.id.name);
            kNoText = itemView.findViewById(R.id.fName);
            addressText = itemView.findViewById(R.id.address);
            dateText = itemView.findViewById(R.id.date);

            // Attached once per holder, not per bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so the record matches the row's current
                    // place in the possibly filtered items list.
                    VCRModel item = items.get(getAdapterPosition());
                    // The whole VCRModel goes in the "data" extra, so it has to fit one of
                    // putExtra's Serializable or Parcelable forms.
                    context.startActivity(new Intent(context, DetailVCRActivity.class).putExtra("data", item));
                }
            });
        }
    }
}
