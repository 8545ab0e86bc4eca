/*
 * Runs the same tariff and appliance selection flow as the copy screen, but hands its clicks to
 * separate listener classes. ApplianceDialogClickListener serves the back button with code 0 and
 * the appliance row with code 1. ApplianceClickListener serves submit with code 0. The method 6
 * and method 7 responses go to TariffListHandler and ApplianceListHandler, each with its own
 * progress dialog. State shared with those classes sits in public fields and three static lists;
 * two of those lists are reset on each onCreate.
 */
package com.alroro.jdvnlvigilance.mActivity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.adapters.ApplianceAdapter;
import app.callbacks.ApplianceClickListener;
import app.callbacks.ApplianceDialogClickListener;
import app.callbacks.ApplianceListHandler;
import app.callbacks.NoOpItemSelectedListener;
import app.callbacks.TariffListHandler;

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
 * Activity for selecting and managing appliances
 * Implements ApplianceAdapter.ApplianceListener for appliance selection
 */
public class SelectApplianceNewActivity extends AppCompatActivity implements ApplianceAdapter.ApplianceListener {

    /**
     * Index 0 is the "Select" placeholder, so loadSpinner position 0 means no unit has been
     * chosen.
     */
    public String[] loadUnits = {"Select", "KW", "KVA", "HP"};
    public RelativeLayout applianceLayout, dynamicLayout;
    public Spinner tariffSpinner, loadSpinner;
    public EditText loadField, quantityField, conLoadField;
    public TextView headerText, submitButton;
    public ArrayList<ApplianceModel> applianceList;
    /**
     * Read by index after the "Select" entry that populateTariffSpinner prepends, so spinner
     * position p corresponds to index p minus one.
     */
    public ArrayList<TariffModel> tariffList;
    public Dialog listDialog;
    public RecyclerView dialogRecyclerView, tableRecyclerView;
    /**
     * Unlike the two lists below, this one is not cleared in onCreate, so its contents carry over
     * between instances of the activity.
     */
    public static ArrayList<ApplianceModel> applianceList2 = new ArrayList<>();
    /**
     * Cleared on every onCreate because, being static, it would otherwise keep entries from an
     * earlier screen.
     */
    public static ArrayList<ApplianceModel> newAppliances = new ArrayList<>();
    public static ArrayList<ApplianceModel> savedAppliances = new ArrayList<>();
    /**
     * Always equals this, so it can serve as the Context where a plain this would mean an inner
     * object.
     */
    public SelectApplianceNewActivity selfActivity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_appliance_new);
        newAppliances.clear(); // Clear any existing data
        savedAppliances.clear(); // Clear any existing data

        // Initialize UI components
        applianceLayout = findViewById(R.id.relative_appliance);
        TextView addItemButton = findViewById(R.id.addItem);
        headerText = findViewById(R.id.headTxtVw);
        tableRecyclerView = findViewById(R.id.rv_table);
        dynamicLayout = findViewById(R.id.rel_dynamic);
        TextView textAppliance = findViewById(R.id.text_appliance);
        tariffSpinner = findViewById(R.id.tariffSpin);
        loadSpinner = findViewById(R.id.loadSpin);
        loadField = findViewById(R.id.load);
        EditText applianceField = findViewById(R.id.appliance);
        quantityField = findViewById(R.id.quantity);
        conLoadField = findViewById(R.id.conLoad);
        LinearLayout appLayout = findViewById(R.id.appLayout);
        submitButton = findViewById(R.id.submit);

        // Hide dynamic layout initially
        dynamicLayout.setVisibility(View.GONE);

        // Set back button
        findViewById(R.id.backImgVw).setOnClickListener(new ApplianceDialogClickListener(this, 0));

        // Set header text
        headerText.setText(getString(R.string.particular_connect_load));
        headerText.setTextColor(Color.parseColor("#019be3"));

        selfActivity = this; // Set reference for self
        applianceList = new ArrayList<>();
        tariffList = new ArrayList<>();
        TariffAppModel tariffAppModel = new TariffAppModel();

        // Get data from intent
        String vcrId = getIntent().getStringExtra("vcrid");
        String offenseId = getIntent().getStringExtra("offense");
        String mode = getIntent().getStringExtra("mode");

        // Set up load spinner
        ArrayAdapter<String> loadAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, R.id.txtVw, loadUnits);
        loadSpinner.setAdapter(loadAdapter);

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
            // RequestParams.toString() yields the encoded query string, which is appended after
            // "?".
            String tariffUrl = Constants.BASE_URL + "mobilelistener.aspx?" + tariffParams.toString();

            // This call is asynchronous: tariffList is still empty when onCreate returns.
            Constants.getClient().get(selfActivity, tariffUrl, new TariffListHandler(this, progressDialog));

            // Request method 7
            Dialog applianceDialog = DialogUtil.progressDialog(selfActivity);
            RequestParams applianceParams = new RequestParams();
            applianceParams.put("method", "7");
            applianceParams.put("v", Constants.getAPIKey());
            applianceParams.put("userid", PreferenceUtil.getInstance(selfActivity).getContactId());
            String applianceUrl = Constants.BASE_URL + "mobilelistener.aspx?" + applianceParams.toString();
            Constants.getClient().get(selfActivity, applianceUrl, new ApplianceListHandler(this, applianceDialog));
        } else {
            // No requests are sent on this path, so the tariff and appliance lists stay empty.
            DialogUtil.showNoInternetDialog(this);
        }

        // Set up submit button
        submitButton.setOnClickListener(new ApplianceClickListener(this, 0));

        // Calculate connected load when quantity changes
        quantityField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs only when both fields hold text, and only when quantity changes. For
                // example, quantity 4 with load 0.75 writes 3.00, formatted with the device
                // locale.
                if (!charSequence.toString().trim().equalsIgnoreCase("") && !loadField.getText().toString().equals("")) {
                    try {
                        double quantity = Double.parseDouble(charSequence.toString());
                        double load = Double.parseDouble(loadField.getText().toString());
                        double totalLoad = quantity * load;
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

        // Set up load unit spinner; picking a load unit triggers no recalculation
        loadSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());

        // Open dialog when the appliance row is clicked
        applianceLayout.setOnClickListener(new ApplianceDialogClickListener(this, 1));

        // Set up main RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The main table lists items vertically and is not reversed.
        tableRecyclerView.setLayoutManager(layoutManager);

        tableRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * Populate tariff spinner with available tariffs
     */
    public static void populateTariffSpinner(SelectApplianceNewActivity activity) {
        // Takes codes in tariffList order. The list must already be filled, since this method only
        // reads it.
        ArrayList<String> tariffCodes = new ArrayList<>();
        for (TariffModel tariff : activity.tariffList) {
            tariffCodes.add(tariff.getTariffCode());
        }
        // The placeholder at index 0 shifts each code to spinner position index plus one. An empty
        // tariffList leaves only "Select".
        tariffCodes.add(0, "Select");

        ArrayAdapter<String> tariffAdapter = new ArrayAdapter<>(
                activity.selfActivity, R.layout.spinner_layout, R.id.txtVw, tariffCodes);
        activity.tariffSpinner.setAdapter(tariffAdapter);
        // Selection changes trigger nothing; the chosen position is read when it is needed.
        activity.tariffSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());
    }
}
