/*
 * Shows one row per DashboardModel with its title and sends row taps to ActionClickListener.
 * Binding sets only the title, and the click listener is created once per holder with the holder
 * and a fixed code rather than with a position.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.DashboardModel;

import app.callbacks.ActionClickListener;

import java.util.ArrayList;

public final class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {
    public Context context;
    /**
     * Kept as the caller's own list reference, so changes the caller makes show after a notify
     * call.
     */
    public ArrayList<DashboardModel> items;

    public DashboardAdapter(Context context, ArrayList<DashboardModel> items) {
        this.context = context;
        Activity activity = (Activity) context;
        this.items = items;
    }

    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_layout_dashboard, parent, false);
        return new DashboardViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(DashboardViewHolder holder, int position) {
        // A recycled row is overwritten with the new position's title.
        holder.titleText.setText(items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class DashboardViewHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, reached by the row's click listener.
        public final DashboardAdapter adapter = DashboardAdapter.this;
        public TextView titleText;

        public DashboardViewHolder(View itemView) {
            super(itemView);
            // Icon and title ids come from the app's R class.
            ImageView iconImage = itemView.findViewById(R.id.icon);
            titleText = itemView.findViewById(R.id.title);

            // Set once when the holder is built, not on each bind; the listener gets the holder
            // and the code 9 but no position, so any position has to come from the holder when the
            // tap happens.
            itemView.setOnClickListener(new ActionClickListener(this, 9));
        }
    }
}
