/*
 * Lists appliances by name with a checkbox image that reflects each model's selected flag, stored
 * as a string. Taps go to ClickDispatcher with the holder and a code, and the icon changes only
 * when the list entry changes and the row is bound again.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;

import app.callbacks.ClickDispatcher;

import java.util.ArrayList;

public final class ItemSelectAdapter extends RecyclerView.Adapter<ItemSelectAdapter.ItemSelectViewHolder> {
    /**
     * The caller's own list; row content follows it after each rebind.
     */
    public ArrayList<ApplianceModel> appliances;

    public ItemSelectAdapter(ArrayList<ApplianceModel> appliances) {
        this.appliances = appliances;
    }

    @Override
    public ItemSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        return new ItemSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemSelectViewHolder holder, int position) {
        String applianceName = appliances.get(position).getAppliance();
        holder.nameText.setText(applianceName);

        // equals is case-sensitive, so only the exact text "true" shows the checked square; "True"
        // or any other value shows the empty one.
        boolean isSelected = appliances.get(position).getSelected().equals("true");
        holder.checkImage.setImageResource(isSelected ? R.drawable.check_square : R.drawable.square);
    }

    @Override
    public int getItemCount() {
        return appliances.size();
    }

    public final class ItemSelectViewHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, reached by the row's click listener.
        public final ItemSelectAdapter adapter = ItemSelectAdapter.this;
        public TextView nameText;
        public ImageView checkImage;

        public ItemSelectViewHolder(View itemView) {
            super(itemView);
            // The text view id is taken from the app's R class.
            nameText = itemView.findViewById(R.id.text);
            checkImage = itemView.findViewById(R.id.image);
            // Attached once per holder; the dispatcher gets the holder and the code 5, not a
            // position.
            itemView.setOnClickListener(new ClickDispatcher(this, 5));
        }
    }
}
