/*
 * Collects a tariff, load unit, appliance and quantity, and works out connected load. onCreate
 * binds the views and fills the unit spinner from unitOptions. When online, it sends two GET
 * requests to mobilelistener.aspx, method "6" and method "7", each with its own progress dialog
 * and handler. The static populate methods build the tariff and appliance spinners from
 * tariffModels and applianceModels, which onCreate creates empty. A text watcher on the quantity
 * multiplies it by the load field to fill connected load.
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
import android.widget.Spinner;
import android.widget.TextView;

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

import app.callbacks.ActionClickListener;
import app.callbacks.ApplianceFetchHandler;
import app.callbacks.ApplianceSelectListener;
import app.callbacks.ClickDispatcher;
import app.callbacks.NoOpItemSelectedListener;
import app.callbacks.TariffFetchHandler;
import app.callbacks.TariffSelectListener;

public class SelectApplianceActivity extends AppCompatActivity {

    /**
     * Set in onCreate; the static populate methods read it, so they must run after onCreate.
     */
    public SelectApplianceActivity activity;
    public Spinner tariffSpinner, loadSpinner, applianceSpinner;
    public LinearLayout applianceLayout;
    public ArrayList<ApplianceModel> applianceModels;
    public ArrayList<TariffModel> tariffModels;
    public TariffAppModel tariffAppModel;
    public TextView submitText, headerText;
    /**
     * Index 0 is a placeholder; real units start at position 1.
     */
    public String[] unitOptions = {"Select","KW", "KVA", "HP"};
    public EditText loadField, applianceField, quantityField, connectedLoadField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_appliance);

        headerText = findViewById(R.id.headTxtVw);
        tariffSpinner = findViewById(R.id.tariffSpin);
        loadSpinner = findViewById(R.id.loadSpin);
        applianceSpinner = findViewById(R.id.appSpin);
        loadField = findViewById(R.id.load);
        applianceField = findViewById(R.id.appliance);
        quantityField = findViewById(R.id.quantity);
        connectedLoadField = findViewById(R.id.conLoad);
        applianceLayout = findViewById(R.id.appLayout);
        submitText = findViewById(R.id.submit);

        View backButton = this.findViewById(R.id.backImgVw);
        backButton.setOnClickListener(new ActionClickListener(this,5));


        headerText.setText(getString(R.string.particular_connect_load));
        headerText.setTextColor(Color.parseColor("#019be3"));
        activity = this;
        applianceModels = new ArrayList<>();
        tariffModels = new ArrayList<>();
        tariffAppModel = new TariffAppModel();

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, R.id.txtVw, unitOptions);
        loadSpinner.setAdapter(arrayAdapter);


        // When offline, no request is sent and a dialog is shown instead, so the tariff and
        // appliance spinners get no adapter from this method.
        if(CheckInternetUtil.isConnected(this))
        {
            Dialog dialog = DialogUtil.progressDialog(activity);
            RequestParams requestParams = new RequestParams();
            requestParams.put("method", "6");
            requestParams.put("v", Constants.getAPIKey());
            requestParams.put("userid", PreferenceUtil.getInstance(activity).getContactId());
            // RequestParams.toString renders the params as a query string, so every value travels
            // in the GET URL.
            String url = Constants.BASE_URL + "mobilelistener.aspx?" + requestParams.toString();

            Constants.getClient().get(activity, url, new TariffFetchHandler(this, dialog));

            // The second request is sent without waiting for the first. Each handler keeps its own
            // dialog, so reusing the variable does not lose the first one.
            dialog = DialogUtil.progressDialog(activity);
            requestParams = new RequestParams();
            requestParams.put("method", "7");
            requestParams.put("v", Constants.getAPIKey());
            requestParams.put("userid", PreferenceUtil.getInstance(activity).getContactId());
            url = Constants.BASE_URL + "mobilelistener.aspx?" + requestParams.toString();

            Constants.getClient().get(activity, url, new ApplianceFetchHandler(this, dialog));
        }
        else DialogUtil.showNoInternetDialog(this);

        submitText.setOnClickListener(new ClickDispatcher(this,3));

        quantityField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // It recomputes only when the quantity changes and both fields hold text. Example:
                // quantity "3" and load "1.5" give 4.50. Editing the load afterwards does not
                // update the result.
                if (!s.toString().trim().equalsIgnoreCase("") && !loadField.getText().toString().equals("")) {
                    try {
                        double quantity = Double.parseDouble(s.toString());
                        double load = Double.parseDouble(loadField.getText().toString());
                        double connectedLoad = quantity * load;
                        connectedLoadField.setText(String.format("%.2f", connectedLoad));
                    } catch (NumberFormatException e) {
                        // a lone "." is no number yet: left as for an empty field
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loadSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());
    }

    /**
     * Static and taking the activity, so it can run outside an instance method. "Select" at 0
     * means spinner position p is applianceModels p-1. The listener is attached only after the
     * adapter is set.
     */
    public static void populateApplianceSpinner(SelectApplianceActivity activity) {
        ArrayList<String> applianceNames = new ArrayList<>();
        for (ApplianceModel appliance : activity.applianceModels) {
            applianceNames.add(appliance.getAppliance());
        }
        applianceNames.add(0, "Select");
        activity.applianceSpinner.setAdapter(new ArrayAdapter<>(activity.activity, R.layout.spinner_layout, R.id.txtVw, applianceNames));
        activity.applianceSpinner.setOnItemSelectedListener(new ApplianceSelectListener(activity));
    }

    public static void populateTariffSpinner(SelectApplianceActivity activity) {
        ArrayList<String> tariffCodes = new ArrayList<>();
        for (TariffModel tariff : activity.tariffModels) {
            tariffCodes.add(tariff.getTariffCode());
        }
        // The placeholder at 0 shifts the index of every tariff by one.
        tariffCodes.add(0, "Select");
        activity.tariffSpinner.setAdapter(new ArrayAdapter<>(activity.activity, R.layout.spinner_layout, R.id.txtVw, tariffCodes));
        try {
            // The saved tariff index from preferences is used directly as a spinner position. Any
            // exception is printed and ignored, leaving the default selection in place.
            activity.tariffSpinner.setSelection(PreferenceUtil.getInstance(activity.activity).getTariff());
        } catch (Exception e) {
            e.printStackTrace();

        }
        activity.tariffSpinner.setOnItemSelectedListener(new TariffSelectListener(activity));
    }
}
