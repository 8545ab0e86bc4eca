/*
 * Shows the meter-reading form for the VCR flow and checks the typed kWh reading against the last
 * reading held by the server. The form is pre-filled and locked when the model's meter status is
 * "MNF". When online, opening the view calls requestVcrStatus (method 25), and a status of "1"
 * chains into requestCurrentReadings (method 21), whose CurrentReadingHandler fills apiKwh and
 * apiKvah. The kWh watcher computes consumption only after apiKwh has arrived and only for service
 * status "P" or "D". MeteringRadioListener shows or hides the reading fields, and the model must
 * be set before the view is created.
 */
package app.vcr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.HomeActivity;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;
import com.alroro.jdvnlvigilance.mUtils.CheckInternetUtil;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import app.callbacks.ClickDispatcher;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class MeterReadingFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public EditText boxSealInput;
    public EditText coverSealInput;
    public EditText ctMultiplierInput;
    public EditText ctRatioInput;
    public TextView currentKvahLabel;
    public EditText currentKvahInput;
    public TextView currentKwhLabel;
    public EditText currentKwhInput;
    public TextView currentMdiLabel;
    public EditText currentMdiInput;
    public EditText dialFactorInput;
    public EditText multiplyingFactorInput;
    public RegVCRModel model;
    public TextView submitButton;
    public TextView consumptionView;
    public TextView consumptionLabel;
    public EditText terminalSealInput;
    /**
     * Stays empty until CurrentReadingHandler stores the server's reading; while it is empty, the
     * kWh watcher computes nothing.
     */
    public String apiKwh = "";
    public String apiKvah = "";
    /**
     * Counts status replies other than "1" across every requestVcrStatus call on this instance;
     * nothing shown resets it.
     */
    public int retryCount = 0;
    public RadioGroup radioGroup;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_metering1, viewGroup, false);
        this.consumptionView = view.findViewById(R.id.consumption);
        this.consumptionLabel = view.findViewById(R.id.txt_consumption);
        this.ctRatioInput = view.findViewById(R.id.ctRatio);
        this.ctMultiplierInput = view.findViewById(R.id.ctMultiplier);
        this.dialFactorInput = view.findViewById(R.id.dialFac);
        this.multiplyingFactorInput = view.findViewById(R.id.mf);
        this.currentKwhLabel = view.findViewById(R.id.txt_currentKWh);
        this.currentKvahLabel = view.findViewById(R.id.txt_currentKVAH);
        this.currentMdiLabel = view.findViewById(R.id.txt_currentMDI);
        this.currentKwhInput = view.findViewById(R.id.currentKWh);
        this.currentKvahInput = view.findViewById(R.id.currentKVAH);
        this.currentMdiInput = view.findViewById(R.id.currentMDI);
        this.coverSealInput = view.findViewById(R.id.coverSeal);
        this.terminalSealInput = view.findViewById(R.id.terminalSeal);
        this.boxSealInput = view.findViewById(R.id.boxSeal);
        this.submitButton = view.findViewById(R.id.submit);
        this.radioGroup = view.findViewById(R.id.rg);
        RadioButton yesRadioButton = view.findViewById(R.id.rdbtn_yes);
        RadioButton noRadioButton = view.findViewById(R.id.rdbtn_no);
        // getMeterStatus must return non-null here. For "MNF", every reading and seal field gets a
        // fixed value and is disabled, and consumption shows "0".
        if (this.model.getMeterStatus().equalsIgnoreCase("MNF")) {
            this.ctRatioInput.setText("1/1");
            this.ctRatioInput.setEnabled(false);
            this.ctMultiplierInput.setText("1");
            this.ctMultiplierInput.setEnabled(false);
            this.dialFactorInput.setText("0");
            this.dialFactorInput.setEnabled(false);
            this.multiplyingFactorInput.setText("0");
            this.multiplyingFactorInput.setEnabled(false);
            this.currentKwhInput.setText("0");
            this.currentKwhInput.setEnabled(false);
            this.currentKvahInput.setText("0");
            this.currentKvahInput.setEnabled(false);
            this.currentMdiInput.setText("0");
            this.currentMdiInput.setEnabled(false);
            this.consumptionView.setText("0");
            this.coverSealInput.setText("0");
            this.coverSealInput.setEnabled(false);
            this.terminalSealInput.setText("0");
            this.terminalSealInput.setEnabled(false);
            this.boxSealInput.setText("0");
            this.boxSealInput.setEnabled(false);
        }
        // This sits outside the MNF block, so the CT ratio and multiplier are fixed at "1/1" and
        // "1" and locked for every status.
        this.ctRatioInput.setText("1/1");
        this.ctRatioInput.setEnabled(false);
        this.ctMultiplierInput.setText("1");
        this.ctMultiplierInput.setEnabled(false);
        this.radioGroup.setOnCheckedChangeListener(new MeteringRadioListener(this));
        this.submitButton.setOnClickListener(new ClickDispatcher(this, 10));
        // Without a connection no request is sent, apiKwh stays empty, and consumption is never
        // computed on this view.
        if (CheckInternetUtil.isConnected(getActivity())) {
            requestVcrStatus();
        }
        // The watcher is added after the MNF prefill, so the "0" set above does not trigger it.
        this.currentKwhInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                // All three conditions must hold; otherwise the watcher does nothing and the
                // consumption text keeps its last value.
                if (MeterReadingFragment.this.apiKwh.length() > 0 && editable.length() > 0
                        && (MeterReadingFragment.this.model.getServiceStatus().equalsIgnoreCase("P")
                        || MeterReadingFragment.this.model.getServiceStatus().equalsIgnoreCase("D"))) {
                    // consumption is the current reading minus the reading returned by the server
                    try {
                        // A server reading of 1200 and a typed reading of 1250 give 1250 − 1200 =
                        // 50.0, shown as "50.0". Equal readings show "0.0", and a typed 1199 sets
                        // the error instead.
                        if (Double.parseDouble(MeterReadingFragment.this.currentKwhInput.getText().toString()) >= Double.parseDouble(MeterReadingFragment.this.apiKwh)) {
                            double consumption = Double.parseDouble(MeterReadingFragment.this.currentKwhInput.getText().toString()) - Double.parseDouble(MeterReadingFragment.this.apiKwh);
                            MeterReadingFragment.this.consumptionView.setText("" + consumption);
                        } else {
                            // A lower reading clears the last consumption text.
                            MeterReadingFragment.this.consumptionView.setText("");
                            MeterReadingFragment.this.currentKwhInput.setError("Current reading should not be less than previous reading.");
                            MeterReadingFragment.this.currentKwhInput.requestFocus();
                        }
                    } catch (NumberFormatException e) {
                        // A lone "." counts as no reading yet.
                    }
                }
            }
        });
        return view;
    }

    /**
     * Sends method 25 with the KNo and resends itself on any status other than "1". With
     * retryCount starting at 0, the counts 1, 2 and 3 each send one more request, so at most four
     * requests go out before the alert. Each retry is sent from the response callback, so only one
     * request is in flight at a time.
     */
    public final void requestVcrStatus() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("method", "25");
        requestParams.put("ConsumerID", "1");
        requestParams.put("KNo", this.model.getKNo());
        requestParams.put("_v", "API_KEY_PLACEHOLDER");
        // The callbacks call getActivity() for toasts, dialogs and navigation, so they need the
        // fragment to still be attached when the reply arrives.
        Constants.getClient().get(getActivity(), Constants.BASE_URL + "mobilelistener.aspx?", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                DialogUtil.showToast(error.getMessage(), MeterReadingFragment.this.getActivity());
            }

            @Override
            public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, StandardCharsets.UTF_8);
                    Log.e("response25", response + " -");
                    // Only the first Data element is read. An empty array or a missing key throws,
                    // is caught below and shown as a toast; no retry or alert follows.
                    if (new JSONObject(response).getJSONArray("Data").getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                        // Success chains straight into the current-reading request and leaves the
                        // retry counter unchanged.
                        MeterReadingFragment.requestCurrentReadings(MeterReadingFragment.this);
                        return;
                    }
                    MeterReadingFragment.this.retryCount++;
                    if (MeterReadingFragment.this.retryCount <= 3) {
                        MeterReadingFragment.this.requestVcrStatus();
                        return;
                    }
                    // After the fourth reply that is not "1", a non-cancelable alert is shown, and
                    // its OK button is the only way out.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MeterReadingFragment.this.getActivity());
                    builder.setTitle("Alert!");
                    builder.setMessage("Your VCR cannot be processed further.");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            // OK opens HomeActivity, and finishAffinity closes this activity and
                            // the activities below it in the task that share its affinity, so Back
                            // does not return to the VCR form.
                            Intent intent = new Intent(MeterReadingFragment.this.getActivity(), HomeActivity.class);
                            MeterReadingFragment.this.startActivity(intent);
                            MeterReadingFragment.this.getActivity().finishAffinity();
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showToast(e.getMessage(), MeterReadingFragment.this.getActivity());
                }
            }
        });
    }

    /**
     * Static helper that sends method 21 with the stored contact id, the KNo and the key from
     * Constants, and routes the reply to a CurrentReadingHandler bound to this fragment. In this
     * code it is called only after requestVcrStatus has seen status "1".
     */
    public static void requestCurrentReadings(MeterReadingFragment meterReadingFragment) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("method", "21");
        requestParams.put("userid", PreferenceUtil.getInstance(meterReadingFragment.getActivity()).getContactId());
        requestParams.put("kno", meterReadingFragment.model.getKNo());
        requestParams.put("v", Constants.getAPIKey());
        Constants.getClient().get(meterReadingFragment.getActivity(), Constants.BASE_URL + "mobilelistener.aspx?", requestParams, new CurrentReadingHandler(meterReadingFragment));
    }
}
