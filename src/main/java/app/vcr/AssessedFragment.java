/*
 * Shows the provisional assessment step of VCR registration: a table of assessed tariff rows plus
 * fields for assessed load, total provisional amount, amount paid and amount payable. On the first
 * visit it requests the assessment from the server, and AssessedResponseHandler turns the reply
 * into rows. Once the static assessmentDone flag is set, it rebuilds the rows from the models
 * saved on the shared RegVCRModel. A text watcher keeps the payable amount at total minus paid,
 * floored at 0, and fetchPaidAmount issues a second request whose handler supplies the paid
 * amount. vcrModel must be assigned before the view is created, since onCreateView reads it
 * throughout.
 */
package app.vcr;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callbacks.ClickDispatcher;

import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mModel.AssessedModel;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;
import com.alroro.jdvnlvigilance.mUtils.CheckInternetUtil;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import java.util.ArrayList;

public class AssessedFragment extends Fragment {
    /**
     * Static, so it outlives any one fragment instance. It is set by a successful assessment
     * response or by submit, and it decides whether onCreateView queries the server or replays
     * saved rows.
     */
    public static boolean assessmentDone;
    /**
     * Must be assigned before onCreateView runs, which dereferences it without a check.
     */
    public RegVCRModel vcrModel;
    public ArrayList<AssessedModel> assessedModels;
    public TextView paymentDetailsTxt;
    public TextView consumptionDetailsTxt;
    public LinearLayout tariffLayout;
    public EditText assessedLoadEdt;
    public EditText totalProvisionalEdt;
    public EditText amountPaidEdt;
    public EditText amountPayableEdt;
    public TextView submitTxt;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_assessed, viewGroup, false);
        paymentDetailsTxt = view.findViewById(R.id.payment_details);
        consumptionDetailsTxt = view.findViewById(R.id.consumption_details);
        assessedLoadEdt = view.findViewById(R.id.assLoad);
        tariffLayout = view.findViewById(R.id.tariffLayout);
        totalProvisionalEdt = view.findViewById(R.id.totalProv);
        amountPaidEdt = view.findViewById(R.id.amtPaid);
        amountPayableEdt = view.findViewById(R.id.amtPayable);
        submitTxt = view.findViewById(R.id.submit);
        ((RegisterVCRActivity) getActivity()).setHeaderText(getString(R.string.prov_assess));
        if (!AssessedFragment.assessmentDone) {
            assessedModels = new ArrayList<>();
            // Without a connection only a dialog is shown, and the table stays empty.
            if (!CheckInternetUtil.isConnected(getActivity())) {
                DialogUtil.showNoInternetDialog(getActivity());
            } else {
                final Dialog progressDialog = DialogUtil.progressDialog(getActivity());
                // Builds a pipe-separated list of the selected offense sections. For example, 126
                // and 138 selected gives "u/s 126|u/s 138|", and the substring below drops the
                // last pipe to give "u/s 126|u/s 138".
                String offenses = "";
                if (vcrModel.isOff126()) {
                    offenses = "u/s 126|";
                }
                if (vcrModel.isOff135()) {
                    offenses = offenses + "u/s 135|";
                }
                if (vcrModel.isOff138()) {
                    offenses = offenses + "u/s 138|";
                }
                String offense = offenses.substring(0, offenses.length() - 1);
                RequestParams params = new RequestParams();
                params.put("method", "20");
                params.put("v", Constants.getAPIKey());
                params.put("offense", offense);
                params.put("VcrID", vcrModel.getVcrNo());
                params.put("AssessmentType", "Provisional");
                params.put("AssessmentPeriod", vcrModel.getAssessedPeriod());
                // An empty own load is sent as "0".
                params.put("OwnAssessedLoad", vcrModel.getOwnLoad().equals("") ? "0" : vcrModel.getOwnLoad());
                // The RequestParams are rendered as the query string, so the whole request travels
                // in the GET URL.
                String req = Constants.BASE_URL + "mobilelistener.aspx?" + params;
                // The progress dialog is handed to the handler, which dismisses it on both success
                // and failure.
                Constants.getClient().get(getActivity(), req, new AssessedResponseHandler(this, progressDialog));
            }
        } else {
            // The first row is a header built from the same model type, with labels in place of
            // values. Its last column reads as penalty when the offense text contains 126, and as
            // civil liability otherwise.
            AssessedModel headerModel = new AssessedModel();
            headerModel.setAssessedUnits("Assessed Units");
            Log.e("OffenseAssessed", vcrModel.getOffense());
            headerModel.setCivilLiability(vcrModel.getOffense().contains("126") ? getResources().getString(R.string.penalty) : getResources().getString(R.string.civil_liability));
            headerModel.setCompoundingFee("Compounding Fee");
            headerModel.setTariffCategory("Tariff Category");
            headerModel.setEnergyCharges("Energy Charges");
            addAssessedRow(headerModel);
            assessedModels = vcrModel.getAssessedModels();
            for (int i = 0; i < assessedModels.size(); i++) {
                addAssessedRow(assessedModels.get(i));
            }
            // The totals are carried on the first saved row.
            assessedLoadEdt.setText(assessedModels.get(0).getTotalAssessedLoad());
            totalProvisionalEdt.setText(assessedModels.get(0).getTotalProvisionalAmt());
        }
        amountPaidEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Recomputes only when the new text and both amount fields are non-empty, so
                // clearing the paid amount leaves the last payable value on screen.
                if (!charSequence.toString().trim().equalsIgnoreCase("") && totalProvisionalEdt.getText().length() != 0 && amountPaidEdt.getText().length() != 0) {
                    float payable;
                    try {
                        // A lone "." or other non-numeric text is caught below and skips the
                        // update. For example, total 1500 and paid 400 gives 1100.0, which
                        // String.valueOf shows as "1100.0".
                        payable = Float.parseFloat(totalProvisionalEdt.getText().toString()) - Float.parseFloat(amountPaidEdt.getText().toString());
                    } catch (NumberFormatException e) {
                        return; // a lone "." counts as no amount yet
                    }
                    // When more than the total has been paid, the field shows 0, and the model's
                    // payable value is left unchanged in that case.
                    if (payable < 0.0f) {
                        amountPayableEdt.setText("0");
                        return;
                    }
                    amountPayableEdt.setText(String.valueOf(payable));
                    vcrModel.setAmountPayable(amountPayableEdt.getText().toString());
                }
            }
        });
        // A paid amount that is already stored and is not "0" is shown and locked, so it cannot be
        // edited on a revisit.
        if (!(vcrModel.getAmountAlreadyPaid() == null || vcrModel.getAmountAlreadyPaid().equals("0"))) {
            amountPaidEdt.setText(vcrModel.getAmountAlreadyPaid());
            amountPaidEdt.setBackgroundResource(R.drawable.disable_bg);
            amountPaidEdt.setEnabled(false);
        }
        // Any payable amount already on the model, including one the watcher wrote earlier, is
        // shown and locked.
        if (vcrModel.getAmountPayable() != null) {
            amountPayableEdt.setText(vcrModel.getAmountPayable());
            amountPayableEdt.setBackgroundResource(R.drawable.disable_bg);
            amountPayableEdt.setEnabled(false);
        }
        // Submit uses action 0 and consumption details uses action 1 of AssessedClickListener.
        // Payment details goes through ClickDispatcher with code 7.
        submitTxt.setOnClickListener(new AssessedClickListener(this, 0));
        paymentDetailsTxt.setOnClickListener(new ClickDispatcher(this, 7));
        consumptionDetailsTxt.setOnClickListener(new AssessedClickListener(this, 1));
        // Both detail links are shown only for an existing consumer.
        if (vcrModel.isExistConsumer()) {
            paymentDetailsTxt.setVisibility(View.VISIBLE);
            consumptionDetailsTxt.setVisibility(View.VISIBLE);
        } else {
            paymentDetailsTxt.setVisibility(View.GONE);
            consumptionDetailsTxt.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Inflates one table row and appends it to tariffLayout, with the tariff cell stacking offense
     * type over tariff category on two lines. Rows appear in call order, so the header must be
     * added before the data rows.
     */
    @SuppressLint("SetTextI18n")
    public final void addAssessedRow(AssessedModel model) {
        // Inflating with a null parent drops the row root's own layout params, and addView then
        // gives it default ones.
        View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.adaptar_assessed, null);
        TextView tariffView = rowView.findViewById(R.id.tariff);
        TextView unitsView = rowView.findViewById(R.id.units);
        TextView feeView = rowView.findViewById(R.id.fee);
        TextView energyView = rowView.findViewById(R.id.energy);
        TextView civilView = rowView.findViewById(R.id.civil);
        tariffView.setText(model.getOffenseType() + "\n" + model.getTariffCategory());
        unitsView.setText(model.getAssessedUnits());
        Log.e("table_value", model.getAssessedUnits() + " -");
        feeView.setText(model.getCompoundingFee());
        energyView.setText(model.getEnergyCharges());
        civilView.setText(model.getCivilLiability());
        tariffLayout.addView(rowView);
    }

    /**
     * Requests the amount already paid for this consumer, assessment period and VCR, tagged with
     * the logged-in user's contact id. PaidAmountHandler receives the result together with the
     * progress dialog it must dismiss.
     */
    public static void fetchPaidAmount(AssessedFragment assessedFragment) {
        final Dialog progressDialog = DialogUtil.progressDialog(assessedFragment.getActivity());
        RequestParams params = new RequestParams();
        params.put("method", "23");
        params.put("v", Constants.getAPIKey());
        params.put("userid", PreferenceUtil.getInstance(assessedFragment.getActivity()).getContactId());
        params.put("kno", assessedFragment.vcrModel.getKNo());
        params.put("AssessmentPeriod", assessedFragment.vcrModel.getAssessedPeriod());
        params.put("vcrid", assessedFragment.vcrModel.getVcrNo());
        String req = Constants.BASE_URL + "mobilelistener.aspx?" + params;
        Constants.getClient().get(assessedFragment.getActivity(), req, new PaidAmountHandler(assessedFragment, progressDialog));
    }
}
