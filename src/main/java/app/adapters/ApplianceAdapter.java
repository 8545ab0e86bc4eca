/*
 * Drives a RecyclerView of editable appliance rows, each with a name, load, quantity, connected
 * load and a unit spinner whose choices the constructor fills. onBindViewHolder fills a row from
 * appliances. The listeners that ApplianceViewHolder attaches once per holder recompute connected
 * load and replace that row's entry in SelectApplianceNewActivity.newAppliances with a new
 * ApplianceModel. The delete and plus images go through ApplianceClickListener and the minus image
 * through ActionClickListener, each given the holder. Tariff name and code always come from the
 * existing newAppliances entry; the unit comes from it too, except when the spinner itself
 * supplies a new one.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionClickListener;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceNewActivity;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;

import java.util.ArrayList;

/**
 * Rows are bound from appliances, but every edit writes into
 * SelectApplianceNewActivity.newAppliances at the index from getAdapterPosition(). Both lists must line up by
 * position.
 */
public final class ApplianceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Used for the spinner's ArrayAdapter in each holder; row views are inflated with the parent's
	 * context instead.
	 */
	public Context context;
	/**
	 * Spinner choices in a fixed order: index 0 is the placeholder "Select", then KW, KVA and HP.
	 * The setSelection indices in onBindViewHolder and the spinner listener's position != 0 check
	 * both depend on this order.
	 */
	public ArrayList<String> unitOptions;
	public ArrayList<ApplianceModel> appliances;
	/**
	 * ApplianceClickListener casts this to SelectApplianceNewActivity on delete, so it must hold
	 * that activity before a delete click; the constructor leaves it null.
	 */
	public ApplianceListener listener;

	/**
	 * All listeners are wired once, when the holder is created. They call getAdapterPosition()
	 * when an event fires instead of capturing a position, so a recycled holder writes to the row
	 * it currently shows.
	 */
	public final class ApplianceViewHolder extends RecyclerView.ViewHolder {

		// Enclosing adapter, reached by the click listeners of this row.
		final ApplianceAdapter adapter = ApplianceAdapter.this;

		public EditText nameField;
		public EditText loadField;
		public EditText quantityField;
		public TextView connectedLoadField;

		public TextView heading;
		public Spinner unitSpinner;

		public ImageView minusButton;
		public ImageView plusButton;
		public ImageView deleteImage;


		public ApplianceViewHolder(final View itemView) {
			super(itemView);
			this.deleteImage = itemView.findViewById(R.id.image_del);
			this.heading = itemView.findViewById(R.id.heading);
			this.nameField = itemView.findViewById(R.id.name);
			this.quantityField = itemView.findViewById(R.id.quantity);
			this.loadField = itemView.findViewById(R.id.load);
			this.connectedLoadField = itemView.findViewById(R.id.conload);
			this.minusButton = itemView.findViewById(R.id.minus);
			this.plusButton = itemView.findViewById(R.id.plus);
			this.unitSpinner = itemView.findViewById(R.id.spinner_unit);
			// Built per holder from unitOptions, so unitOptions must already be filled when a
			// holder is created; the adapter constructor does that.
			this.unitSpinner.setAdapter(new ArrayAdapter<>(ApplianceAdapter.this.context, R.layout.spinner_layout, R.id.txtVw, ApplianceAdapter.this.unitOptions));
			// Action 0 is the delete branch of ApplianceClickListener.
			this.deleteImage.setOnClickListener(new ApplianceClickListener(this, 0));
			
			// Empty load text is ignored. Otherwise connected load = load × quantity, for example
			// load 1.5 and quantity 4 show "6.00". Text that Double.parseDouble rejects is ignored
			// too.
			this.loadField.addTextChangedListener(new TextWatcher() {
				
				public void afterTextChanged(Editable editable) {
				   
					String loadText = editable.toString();
					if (loadText.length() > 0) {
						try {
							double load = Double.parseDouble(loadText);
							double connectedLoad = Double.parseDouble(ApplianceViewHolder.this.quantityField.getText().toString()) * load;
							ApplianceViewHolder.this.connectedLoadField.setText(String.format("%.2f", connectedLoad));
							// Replaces the entry instead of changing it. The new model takes name,
							// load and quantity from the fields and the formatted connected-load
							// text, keeps unit and tariff name and code from the old entry, and is
							// marked "true".
							SelectApplianceNewActivity.newAppliances.set(ApplianceViewHolder.this.getAdapterPosition(), new ApplianceModel(ApplianceViewHolder.this.nameField.getText().toString(), SelectApplianceNewActivity.newAppliances.get(ApplianceViewHolder.this.getAdapterPosition()).getLoadUnit(), Double.parseDouble(ApplianceViewHolder.this.loadField.getText().toString()), "true", ApplianceViewHolder.this.connectedLoadField.getText().toString(), ApplianceViewHolder.this.quantityField.getText().toString(), SelectApplianceNewActivity.newAppliances.get(ApplianceViewHolder.this.getAdapterPosition()).getTariff_name(), SelectApplianceNewActivity.newAppliances.get(ApplianceViewHolder.this.getAdapterPosition()).getTariff_code()));
						} catch (NumberFormatException e) {
							// a lone "." or an emptied quantity is no number yet: left as for empty text
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});
			this.unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Position 0 is the "Select" placeholder and writes nothing. The load must be
					// non-empty because it is parsed into the model; connected load is not
					// recomputed here, only the unit changes.
					if (position != 0 && ApplianceViewHolder.this.loadField.getText().toString().length() > 0) {
						String unit = ApplianceAdapter.this.unitOptions.get(position);
						try {
							SelectApplianceNewActivity.newAppliances.set(ApplianceViewHolder.this.getAdapterPosition(), new ApplianceModel(ApplianceViewHolder.this.nameField.getText().toString(), unit, Double.parseDouble(ApplianceViewHolder.this.loadField.getText().toString()), "true", ApplianceViewHolder.this.connectedLoadField.getText().toString(), ApplianceViewHolder.this.quantityField.getText().toString(), SelectApplianceNewActivity.newAppliances.get(ApplianceViewHolder.this.getAdapterPosition()).getTariff_name(), SelectApplianceNewActivity.newAppliances.get(ApplianceViewHolder.this.getAdapterPosition()).getTariff_code()));
						} catch (NumberFormatException e) {
							// a load of only "." is no number yet: left as for an empty load
						}
					}
				}

				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
			// Runs only when both quantity and load have text, since both are multiplied.
			this.quantityField.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable editable) {
					String quantityText = editable.toString();
					if (quantityText.length() > 0 && ApplianceViewHolder.this.loadField.getText().toString().length() > 0) {
						try {
							// Quantity is parsed as an int, so text like "2.5" is ignored as well. For
							// example, quantity 3 and load 2 show "6.00".
							double connectedLoad = Integer.parseInt(quantityText) * Double.parseDouble(ApplianceViewHolder.this.loadField.getText().toString());
							ApplianceViewHolder.this.connectedLoadField.setText(String.format("%.2f", connectedLoad));
							// Same replacement as in the load watcher: the unit and tariff fields
							// are carried over from the current entry.
							SelectApplianceNewActivity.newAppliances.set(ApplianceViewHolder.this.getAdapterPosition(), new ApplianceModel(ApplianceViewHolder.this.nameField.getText().toString(), SelectApplianceNewActivity.newAppliances.get(ApplianceViewHolder.this.getAdapterPosition()).getLoadUnit(), Double.parseDouble(ApplianceViewHolder.this.loadField.getText().toString()), "true", ApplianceViewHolder.this.connectedLoadField.getText().toString(), ApplianceViewHolder.this.quantityField.getText().toString(), SelectApplianceNewActivity.newAppliances.get(ApplianceViewHolder.this.getAdapterPosition()).getTariff_name(), SelectApplianceNewActivity.newAppliances.get(ApplianceViewHolder.this.getAdapterPosition()).getTariff_code()));
						} catch (NumberFormatException e) {
							// a load of only "." is no number yet: left as for empty text
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});
			// The minus image is handled by ActionClickListener with code 7, not by this file's
			// listener.
			this.minusButton.setOnClickListener(new ActionClickListener(this, 7));
			// Any non-zero action, such as 1, takes ApplianceClickListener's increment branch.
			this.plusButton.setOnClickListener(new ApplianceClickListener(this, 1));
		}
	}

	public interface ApplianceListener {
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row view itself.
		return new ApplianceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_list, parent, false));
	}

	@Override
	@SuppressLint("SetTextI18n")
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		ApplianceViewHolder viewHolder = (ApplianceViewHolder) holder;
		// The heading shows the tariff code.
		viewHolder.heading.setText(this.appliances.get(position).getTariff_code());
		viewHolder.nameField.setText(this.appliances.get(position).getAppliance());
		// Each setText on loadField and quantityField fires the watchers set in the holder, so
		// binding also writes to newAppliances. Load is set before quantity, so the load watcher
		// still sees the quantity text left from the row's earlier contents.
		viewHolder.loadField.setText("" + this.appliances.get(position).getLoadValue());
		viewHolder.connectedLoadField.setText("" + this.appliances.get(position).getLoadValue());
		viewHolder.quantityField.setText("" + this.appliances.get(position).getQuantity());
		// Maps the stored unit to a spinner index matching unitOptions, ignoring case: "kw" gives
		// 1, "KVA" gives 2 and "hp" gives 3. Anything else, including an empty unit, falls back to
		// placeholder 0.
		if (this.appliances.get(position).getLoadUnit().equalsIgnoreCase("KW")) {
			viewHolder.unitSpinner.setSelection(1);
		} else if (this.appliances.get(position).getLoadUnit().equalsIgnoreCase("KVA")) {
			viewHolder.unitSpinner.setSelection(2);
		} else if (this.appliances.get(position).getLoadUnit().equalsIgnoreCase("HP")) {
			viewHolder.unitSpinner.setSelection(3);
		} else {
			viewHolder.unitSpinner.setSelection(0);
		}
	}

	@Override
	public int getItemCount() {
		// The count comes from appliances, while the listeners edit newAppliances; both must have
		// the same size.
		return this.appliances.size();
	}

	/**
	 * Fills unitOptions before any holder exists.
	 */
	public ApplianceAdapter(Context context, ArrayList<ApplianceModel> appliances) {
		this.unitOptions = new ArrayList<>();
		this.context = context;
		this.appliances = appliances;
		this.unitOptions.add("Select");
		this.unitOptions.add("KW");
		this.unitOptions.add("KVA");
		this.unitOptions.add("HP");
	}
}
