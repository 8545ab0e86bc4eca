/*
 * Binds each ApplianceModel of a shared list to an editable row and attaches per-row listeners
 * that write edits back into that same list. onBindViewHolder first detaches the row's old text
 * watchers, fills the fields from the model, and only then attaches new watchers and click
 * listeners, each holding the holder and the bound position. The quantity watcher and the plus and
 * minus listeners recompute connected load as load times quantity and replace the list entry with
 * a new ApplianceModel. The delete listener removes the entry and calls notifyDataSetChanged, so
 * every row is rebound with fresh positions.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;

import java.util.ArrayList;

/**
 * Editable table of chosen appliances on SelectApplianceCopyActivity. Each row lets the user set
 * name, load, unit and quantity, and shows the resulting connected load; edits go into the list
 * the adapter was given.
 */
public final class ApplianceCopyAdapter extends RecyclerView.Adapter<ApplianceCopyAdapter.ApplianceViewHolder> {
    public Context context;
    public ArrayList<ApplianceModel> appliances;
    /**
     * Spinner entries in index order: 0 is the placeholder, then KW, KVA and HP. The unit switch
     * in onBindViewHolder selects by these indexes, so reordering the adds below changes which
     * unit a row shows.
     */
    public ArrayList<String> unitOptions = new ArrayList<>();

    public ApplianceCopyAdapter(Context context, ArrayList<ApplianceModel> appliances) {
        this.context = context;
        this.appliances = appliances;
        // Filled once per adapter; every holder's spinner adapter reads this same list.
        unitOptions.add("Select");
        unitOptions.add("KW");
        unitOptions.add("KVA");
        unitOptions.add("HP");
    }

    @Override
    public ApplianceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_table_list, parent, false);
        return new ApplianceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ApplianceViewHolder holder, int position) {
        // A recycled holder drops the watchers of the row it showed before, so the texts set
        // below and later edits update this row only.
        holder.loadField.removeTextChangedListener(holder.loadWatcher);
        holder.quantityField.removeTextChangedListener(holder.quantityWatcher);
        holder.headingText.setText(appliances.get(position).getTariff_code());
        // This row's own quantity; a row just added has none yet and starts at 1.
        holder.quantityField.setText(appliances.get(position).getQuantity().isEmpty() ? "1" : appliances.get(position).getQuantity());
        // The match ignores case, so any spelling of Other gets a blank, editable name and load, a
        // connected load of 0 and the placeholder unit.
        if (appliances.get(position).getAppliance().equalsIgnoreCase("Other")) {
            // Handle "Other" appliance
            holder.nameField.setText("");
            holder.nameField.requestFocus();
            holder.loadField.setText("");
            holder.conLoadText.setText("0");
            holder.unitSpinner.setSelection(0);
            holder.nameField.setEnabled(true);
            holder.loadField.setEnabled(true);
        } else {
            // Handle other appliance types
            holder.nameField.setText(appliances.get(position).getAppliance());
            // Concatenation turns the double into text, e.g. 1.5 becomes "1.5" and 2 becomes
            // "2.0".
            holder.loadField.setText("" + appliances.get(position).getLoadValue());
            holder.nameField.setEnabled(false);
            holder.loadField.setEnabled(true);

            // Reparses the texts just set, so quantity is the stored value or the default 1. For
            // example, load 1.5 with quantity 4 shows 6.00, since the format keeps two decimals.
            double load = Double.parseDouble(holder.loadField.getText().toString());
            double quantity = Double.parseDouble(holder.quantityField.getText().toString());
            double conLoad = load * quantity;
            holder.conLoadText.setText(String.format("%.2f", conLoad));

            // Set unit spinner value
            switch (appliances.get(position).getLoadUnit()) {
                case "KW":
                    holder.unitSpinner.setSelection(1);
                    break;
                case "KVA":
                    holder.unitSpinner.setSelection(2);
                    break;
                case "HP":
                    holder.unitSpinner.setSelection(3);
                    break;
                default:
                    holder.unitSpinner.setSelection(0);
            }
        }

        // Attach listeners
        holder.loadField.addTextChangedListener(holder.loadWatcher = new LoadTextWatcher(holder, position));
        holder.unitSpinner.setOnItemSelectedListener(new UnitSelectionListener(holder, position));
        holder.quantityField.addTextChangedListener(holder.quantityWatcher = new ApplianceQuantityWatcher(holder, position));
        // setOnClickListener replaces the previous listener, so a recycled row's buttons act on
        // the newly bound position.
        holder.minusButton.setOnClickListener(new DecrementClickListener(holder, position));
        holder.plusButton.setOnClickListener(new IncrementClickListener(holder, position));
        holder.deleteButton.setOnClickListener(new RemoveClickListener(holder, position));
    }

    @Override
    public int getItemCount() {
        // Counts the live list, so a row removed by RemoveClickListener disappears once
        // notifyDataSetChanged runs.
        return appliances.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row, plus the last attached watchers so
     * the next bind can detach them.
     */
    public final class ApplianceViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, refreshed when a row is removed
        public final ApplianceCopyAdapter adapter = ApplianceCopyAdapter.this;
        public TextView headingText, conLoadText;
        public EditText nameField, quantityField, loadField;
        public ImageView deleteButton, minusButton, plusButton;
        public Spinner unitSpinner;
        // The watchers of the row last bound here
        public LoadTextWatcher loadWatcher;
        public ApplianceQuantityWatcher quantityWatcher;

        public ApplianceViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.image_del);
            headingText = itemView.findViewById(R.id.heading);
            nameField = itemView.findViewById(R.id.name);
            quantityField = itemView.findViewById(R.id.quantity);
            loadField = itemView.findViewById(R.id.load);
            conLoadText = itemView.findViewById(R.id.conload);
            minusButton = itemView.findViewById(R.id.minus);
            plusButton = itemView.findViewById(R.id.plus);
            unitSpinner = itemView.findViewById(R.id.spinner_unit);

            // Each holder gets its own ArrayAdapter over the shared unitOptions list, drawn with
            // spinner_layout and its txtVw text view.
            unitSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_layout, R.id.txtVw, unitOptions));
        }
    }

}
