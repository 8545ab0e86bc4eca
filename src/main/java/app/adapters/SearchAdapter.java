/*
 * Backs a list of strings with a case-insensitive substring filter. The constructor copies the
 * items into allItems, which every filter run searches, so each search starts from the full set.
 * publishResults clears the adapter and refills it with the matches through ArrayAdapter's clear
 * and add, which act on the list handed to the superclass. getView draws each row from items, that
 * same list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.alroro.jdvnlvigilance.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchAdapter extends ArrayAdapter<String> {
    public Context context;
    public List<String> items;
    public ArrayList<String> allItems;
    public ArrayList<String> filteredItems;

    public SearchAdapter(Context context, List<String> items) {
        // ArrayAdapter keeps this list, so clear and add during filtering change items, which
        // getView reads.
        super(context, R.layout.searchlayout, R.id.txtVw, items);
        this.context = context;
        this.items = items;
        // A one-time copy; changes made to items by filtering never reach allItems.
        this.allItems = new ArrayList<>(items);
        this.filteredItems = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated only when no recycled view is given.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.spinner_layout, parent, false);
        }
        String item = items.get(position);
        if (item != null) {
            TextView textView = view.findViewById(R.id.txtVw);
            if (textView != null) {
                textView.setText(item);
            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // A null constraint gives empty results with count 0, which publishResults ignores.
            if (constraint != null) {
                // A new list on each run, so a run never changes the one publishResults is reading.
                filteredItems = new ArrayList<>();
                for (String item : allItems) {
                    // Both sides are lower-cased, e.g. the constraint "pu" matches "Pump" and
                    // "Compute".
                    if (item.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredItems.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredItems;
                results.count = filteredItems.size();
                return results;
            } else {
                return new FilterResults();
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Returns the chosen string itself as the text to put in the input box.
            return (String) resultValue;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<String> matches = (ArrayList<String>) results.values;
            // With no matches the shown list is left as it was rather than emptied, so a string
            // found nowhere keeps the previous suggestions.
            if (results.count > 0) {
                clear();
                for (String item : matches) {
                    add(item);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
