package app.adapters;

import android.widget.Filter;

import com.alroro.jdvnlvigilance.mModel.VCRModel;

import java.util.ArrayList;

/**
 * Case-insensitive substring search over consumer name, VCR number, K number and address.
 */
public final class VcrFilter extends Filter {
    public final VcrAdapter adapter;

    public VcrFilter(VcrAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        // The constraint must not be null.
        String query = constraint.toString();
        ArrayList<VCRModel> filteredList;

        // An empty query restores the full list instead of testing each record.
        if (query.isEmpty()) {
            filteredList = adapter.allItems;
        } else {
            filteredList = new ArrayList<>();
            for (VCRModel item : adapter.allItems) {
                if (item.getConsumerName().toLowerCase().contains(query.toLowerCase()) ||
                        item.getVCRNO().toLowerCase().contains(query.toLowerCase()) ||
                        item.getKNo().toLowerCase().contains(query.toLowerCase()) ||
                        item.getAddress().toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(item);
                }
            }
        }
        // Runs on the filter's worker thread, so the adapter's list is changed only in
        // publishResults, on the main thread.
        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredList;
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items = (ArrayList<VCRModel>) results.values;
        adapter.notifyDataSetChanged();
    }
}
