/*
 * Lets the user choose a tariff category and tick the appliances that apply to it, with a quantity
 * times load calculation for the connected load. onCreate looks up the views and sends two
 * asynchronous GET requests to mobilelistener.aspx: method 6 carries the "vcrid", "offense" and
 * "mode" intent extras, and method 7 carries only the key and user id. Their handlers receive this
 * activity, and populateTariffSpinner turns tariffList into spinner entries once that list holds
 * data. Clicking the appliance row rebuilds the static selectedAppliances list from applianceList
 * for the chosen tariff and pre-ticks entries already in the static existingAppliances, then shows
 * them in a dialog.
 */
package com.alroro.jdvnlvigilance.mActivity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.adapters.ApplianceCopyAdapter;
import app.adapters.ItemSelectAdapter;
import app.callbacks.ActionClickListener;
import app.callbacks.ApplianceCopyFetchHandler;
import app.callbacks.ApplianceSaveClickListener;
import app.callbacks.ClickDispatcher;
import app.callbacks.NoOpItemSelectedListener;
import app.callbacks.TariffCopyFetchHandler;

import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;
import com.alroro.jdvnlvigilance.mModel.TariffAppModel;
import com.alroro.jdvnlvigilance.mModel.TariffModel;
import com.alroro.jdvnlvigilance.mUtils.CheckInternetUtil;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Activity for selecting appliances and their connected load per tariff
 */
public class SelectApplianceCopyActivity extends AppCompatActivity {

    /**
     * Index 0 is a placeholder, so loadSpinner position 0 means no unit has been chosen.
     */
    public String[] loadUnits = {"Select", "KW", "KVA", "HP"};
    public RelativeLayout applianceLayout, dynamicLayout;
    public Spinner tariffSpinner, loadSpinner;
    public EditText loadField, applianceField, quantityField, conLoadField;
    public LinearLayout appLayout;
    public TextView headerText, submitButton;
    /**
     * Starts empty in onCreate and is only read here: each dialog open copies every entry into
     * selectedAppliances.
     */
    public ArrayList<ApplianceModel> applianceList;
    /**
     * The dialog reads this list at the tariff spinner position minus one, because the spinner has
     * an extra "Select" entry in front.
     */
    public ArrayList<TariffModel> tariffList;
    public Dialog listDialog;
    public RecyclerView dialogRecyclerView, tableRecyclerView;
    /**
     * Static, so other classes can reach it without a reference to the activity. It is cleared and
     * refilled on every dialog open, so it only ever holds the appliances for the tariff chosen at
     * that moment.
     */
    public static ArrayList<ApplianceModel> selectedAppliances = new ArrayList<>();
    /**
     * Static, so it outlives this instance and is cleared at the start of onCreate. Its entries
     * are matched by tariff code and appliance name, both ignoring case, to pre-tick rows in the
     * dialog.
     */
    public static ArrayList<ApplianceModel> existingAppliances = new ArrayList<>();
    public ApplianceCopyAdapter copyAdapter;
    /**
     * Always equals this. Inside anonymous listeners "this" means the listener, so this field
     * supplies the activity as the Context.
     */
    public SelectApplianceCopyActivity selfActivity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_appliance_copy);
        // Without this clear, entries left by an earlier instance would pre-tick appliances in the
        // new screen.
        existingAppliances.clear(); // Clear existing appliances at start

        // Initialize UI components
        applianceLayout = findViewById(R.id.relative_appliance);
        headerText = findViewById(R.id.headTxtVw);
        tableRecyclerView = findViewById(R.id.rv_table);
        dynamicLayout = findViewById(R.id.rel_dynamic);
        TextView applianceLabel = findViewById(R.id.text);
        tariffSpinner = findViewById(R.id.tariffSpin);
        loadSpinner = findViewById(R.id.loadSpin);
        loadField = findViewById(R.id.load);
        applianceField = findViewById(R.id.appliance);
        quantityField = findViewById(R.id.quantity);
        conLoadField = findViewById(R.id.conLoad);
        appLayout = findViewById(R.id.appLayout);
        submitButton = findViewById(R.id.submit);

        // Hide dynamic layout initially
        dynamicLayout.setVisibility(View.GONE);

        // Set back button
        findViewById(R.id.backImgVw).setOnClickListener(new ActionClickListener(this, 6));

        // Set header text
        headerText.setText(getString(R.string.particular_connect_load));
        headerText.setTextColor(Color.parseColor("#019be3"));

        selfActivity = this;
        applianceList = new ArrayList<>();
        tariffList = new ArrayList<>();
        TariffAppModel tariffAppModel = new TariffAppModel();

        // Set up load spinner
        ArrayAdapter<String> loadAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, R.id.txtVw, loadUnits);
        loadSpinner.setAdapter(loadAdapter);

        // Get data from intent
        String vcrId = getIntent().getStringExtra("vcrid");
        String offenseId = getIntent().getStringExtra("offense");
        String mode = getIntent().getStringExtra("mode");

        // Fetch data from server if internet is available
        if (CheckInternetUtil.isConnected(this)) {
            // Request method 6 for this VCR
            Dialog progressDialog = DialogUtil.progressDialog(selfActivity);
            RequestParams tariffParams = new RequestParams();
            tariffParams.put("method", "6");
            tariffParams.put("vcrid", vcrId);
            tariffParams.put("offense", offenseId);
            tariffParams.put("mode", mode);
            tariffParams.put("v", Constants.getAPIKey());
            tariffParams.put("userid", PreferenceUtil.getInstance(selfActivity).getContactId());
            // RequestParams.toString() gives the encoded query string, which is appended after "?"
            // to form a plain GET URL.
            String tariffUrl = Constants.BASE_URL + "mobilelistener.aspx?" + tariffParams.toString();
            Constants.getClient().get(selfActivity, tariffUrl, new TariffCopyFetchHandler(this, progressDialog));

            // Request method 7
            Dialog applianceDialog = DialogUtil.progressDialog(selfActivity);
            RequestParams applianceParams = new RequestParams();
            applianceParams.put("method", "7");
            applianceParams.put("v", Constants.getAPIKey());
            applianceParams.put("userid", PreferenceUtil.getInstance(selfActivity).getContactId());
            String applianceUrl = Constants.BASE_URL + "mobilelistener.aspx?" + applianceParams.toString();
            Constants.getClient().get(selfActivity, applianceUrl, new ApplianceCopyFetchHandler(this, applianceDialog));
        } else {
            // No request is sent on this path, so tariffList and applianceList stay empty.
            DialogUtil.showNoInternetDialog(this);
        }

        // Set up submit button
        submitButton.setOnClickListener(new ClickDispatcher(this, 4));

        // Calculate load when quantity changes
        quantityField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Recalculates only when both quantity and load are non-empty, and only on
                // quantity edits; editing loadField alone leaves conLoadField unchanged. For
                // example, quantity 3 with load 1.5 gives 4.50.
                if (!charSequence.toString().trim().equalsIgnoreCase("") && !loadField.getText().toString().equals("")) {
                    try {
                        double quantity = Double.parseDouble(charSequence.toString());
                        double loadValue = Double.parseDouble(loadField.getText().toString());
                        double totalLoad = quantity * loadValue;
                        // String.format uses the device's default locale, so the decimal separator
                        // follows that locale.
                        conLoadField.setText(String.format("%.2f", totalLoad));
                    } catch (NumberFormatException e) {
                        // a lone "." is no number yet: left as for an empty field
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Set up load unit spinner; choosing a load unit triggers no recalculation
        loadSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());

        // Open dialog when the appliance row is clicked
        applianceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lists below need a tariff: position 0 is the placeholder.
                if (tariffSpinner.getSelectedItemPosition() == 0) {
                    DialogUtil.showDialogOK("Alert!", "Please select Tariff Category", selfActivity);
                    return;
                }
                // Clearing first means reopening the dialog, even for another tariff, never leaves
                // rows from an earlier opening.
                selectedAppliances.clear();

                // Create and show appliance selection dialog
                listDialog = new Dialog(selfActivity);
                listDialog.setContentView(R.layout.dialog_list);
                // With cancel disabled, neither back nor a touch outside the dialog closes it, so
                // it is closed only through its own buttons.
                listDialog.setCancelable(false);

                // Get views from dialog
                dialogRecyclerView = listDialog.findViewById(R.id.recyclerView);
                Button okButton = listDialog.findViewById(R.id.btn_ok);

                // Set up RecyclerView
                LinearLayoutManager layoutManager = new LinearLayoutManager(selfActivity, LinearLayoutManager.VERTICAL, false);
                dialogRecyclerView.setLayoutManager(layoutManager);
                dialogRecyclerView.setItemAnimator(new DefaultItemAnimator());

                // Add all appliances to selected list with tariff info
                for (ApplianceModel appliance : applianceList) {
                    // Each copy starts unticked with two empty fields and is stamped with the
                    // chosen tariff's name and code. For example, spinner position 2 reads
                    // tariffList index 1.
                    ApplianceModel newAppliance = new ApplianceModel(
                            appliance.getAppliance(),
                            appliance.getLoadUnit(),
                            appliance.getLoadValue(),
                            "false", // Not selected by default
                            "",
                            "",
                            tariffList.get(tariffSpinner.getSelectedItemPosition() - 1).getTariffName(),
                            tariffList.get(tariffSpinner.getSelectedItemPosition() - 1).getTariffCode()
                    );
                    selectedAppliances.add(newAppliance);
                }

                // Mark existing appliances as selected
                for (int i = 0; i < selectedAppliances.size(); i++) {
                    for (ApplianceModel existingAppliance : existingAppliances) {
                        if (existingAppliance.getTariff_code().equalsIgnoreCase(
                                tariffList.get(tariffSpinner.getSelectedItemPosition() - 1).getTariffCode())) {
                            if (selectedAppliances.get(i).getAppliance().equalsIgnoreCase(existingAppliance.getAppliance())) {
                                selectedAppliances.get(i).setSelected("true");
                            }
                        }
                    }
                }

                // Set up adapter for the dialog list
                ItemSelectAdapter itemSelectAdapter = new ItemSelectAdapter(selectedAppliances);
                dialogRecyclerView.setAdapter(itemSelectAdapter);

                // Handle OK click
                okButton.setOnClickListener(new ApplianceSaveClickListener(SelectApplianceCopyActivity.this));

                listDialog.show();
            }
        });

        // Set up main RecyclerView
        LinearLayoutManager mainLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tableRecyclerView.setLayoutManager(mainLayoutManager);

        // Adds a vertical divider between rows of the main table.
        tableRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
    }

    // Populate tariff spinner with available tariffs
    public static void populateTariffSpinner(SelectApplianceCopyActivity activity) {
        // Collects tariff codes in tariffList order. Because the list is only read, it must be
        // filled before this call.
        ArrayList<String> tariffCodes = new ArrayList<>();
        for (TariffModel tariff : activity.tariffList) {
            tariffCodes.add(tariff.getTariffCode());
        }
        // Inserting the placeholder at the front shifts every code by one, which is why the click
        // handler subtracts one from the spinner position. With an empty tariffList, the spinner
        // shows only "Select".
        tariffCodes.add(0, "Select");

        ArrayAdapter<String> tariffAdapter = new ArrayAdapter<>(
                activity.selfActivity, R.layout.spinner_layout, R.id.txtVw, tariffCodes);
        activity.tariffSpinner.setAdapter(tariffAdapter);
        // The selection is read on demand through getSelectedItemPosition, so nothing has to
        // happen when it changes.
        activity.tariffSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());
    }
}
