/*
 * Builds the connected-appliance screen for one offence of a VCR. onCreateView starts with an
 * empty list and sends the method 15 load, whose AppliancesResponseHandler appends the saved rows
 * and rebinds the adapter. onActivityResult appends the rows the user picked, and submitAppliances
 * flattens every row into pipe-joined columns and sends them as a method 18 GET. The static
 * tariffItems list is shared by the fragment, the load handler and the adapter. vcrModel and
 * offenseSection must be assigned before the view is created, because both are read there without
 * null checks.
 */
package app.vcr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TariffAdapter;
import app.callbacks.ActionClickListener;
import app.callbacks.ClickDispatcher;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;
import com.alroro.jdvnlvigilance.mModel.TariffAppModel;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the connected appliances for one VCR. It loads the saved rows with method 15, lets the
 * user add more through SelectApplianceNewActivity, and submits every row with method 18.
 */
public class AppliancesFragment extends Fragment {
    /**
     * Reply handler of submitAppliances. NextStepDialogListener reads its fragment when OK on the
     * success message moves on to the next offence or to the assessment.
     */
    public abstract static class ResponseHandler extends AsyncHttpResponseHandler {
        /**
         * Lets code that holds only the handler reach the fragment, because inside the anonymous
         * subclass in submitAppliances, this names the handler rather than the fragment.
         */
        public final AppliancesFragment fragment;

        public ResponseHandler(AppliancesFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Static, so AppliancesResponseHandler can append to it directly. onCreateView assigns a fresh
     * list each time the view is built, which drops rows left from an earlier visit before the
     * reload. The adapter holds this same list object, so new rows show once it is notified.
     */
    public static ArrayList<TariffAppModel> tariffItems = new ArrayList<>();
    public RegVCRModel vcrModel;
    public RecyclerView applianceList;
    public ImageView addButton;
    public TextView submitButton;

    public TariffAdapter adapter;

    /**
     * The offence code as text. "126" and "135" are matched ignoring case, and any other value,
     * "138" included, is sent as u/s 138.
     */
    public String offenseSection;

    /**
     * Sends every row in tariffItems as one method 18 request, together with the VCR number, the
     * user id, the offence, and that offence's assessment period and mode. A progress dialog stays
     * up until the reply or the failure arrives.
     */
    public void submitAppliances() {
        final Dialog dialog = DialogUtil.progressDialog(getActivity());

        StringBuilder tariff = new StringBuilder();
        StringBuilder appliance = new StringBuilder();
        StringBuilder loadValue = new StringBuilder();
        StringBuilder quantity = new StringBuilder();
        StringBuilder loadConnected = new StringBuilder();
        StringBuilder loadUnit = new StringBuilder();

        // Join every column of the list with "|" as separator
        for (int i = 0; i < tariffItems.size(); i++) {
            if (i == tariffItems.size() - 1) {
                tariff.append(tariffItems.get(i).getTariffCode());
                appliance.append(tariffItems.get(i).getAppliance());
                loadValue.append(tariffItems.get(i).getLoadValue());
                quantity.append(tariffItems.get(i).getQuantity());
                loadConnected.append(tariffItems.get(i).getLoadConnected());
                loadUnit.append(tariffItems.get(i).getLoadUnit());
            } else {
                tariff.append(tariffItems.get(i).getTariffCode());
                tariff.append("|");
                appliance.append(tariffItems.get(i).getAppliance());
                appliance.append("|");
                loadValue.append(tariffItems.get(i).getLoadValue());
                loadValue.append("|");
                quantity.append(tariffItems.get(i).getQuantity());
                quantity.append("|");
                loadConnected.append(tariffItems.get(i).getLoadConnected());
                loadConnected.append("|");
                loadUnit.append(tariffItems.get(i).getLoadUnit());
                loadUnit.append("|");
            }
        }
        RequestParams params = new RequestParams();
        params.put("method", "18");
        params.put("v", Constants.getAPIKey());
        params.put("vcrid", vcrModel.getVcrNo());
        params.put("userid", PreferenceUtil.getInstance(getActivity()).getContactId());
        params.put("LoadTariffCat", tariff);
        params.put("LoadAppliances", appliance);
        params.put("LoadValue", loadValue);
        params.put("LoadQuantity", quantity);
        params.put("LoadConnected", loadConnected);
        params.put("LoadUnit", loadUnit);
        // The assessment period and mode come from the vcrModel getters of the chosen section, so
        // the 126, 135 and default branches each read their own pair.
        String mode;
        if (offenseSection.equalsIgnoreCase("126")) {
            params.put("AssessmentPeriod", vcrModel.getAssessedPeriod126());
            params.put("offense", "u/s 126");
            mode = vcrModel.getTheftMode126();
        } else if (offenseSection.equalsIgnoreCase("135")) {
            params.put("AssessmentPeriod", vcrModel.getAssessedPeriod135());
            params.put("offense", "u/s 135");
            mode = vcrModel.getTheftMode135();
        } else {
            params.put("AssessmentPeriod", vcrModel.getAssessedPeriod138());
            params.put("offense", "u/s 138");
            mode = vcrModel.getTheftMode138();
        }
        params.put("mode", mode);
        // The whole request, joined columns included, travels in the query string of a GET built
        // from the text form of RequestParams.
        String url = Constants.BASE_URL + "mobilelistener.aspx?" + params;
        Constants.getClient().get(getActivity(), url, new ResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                try {
                    String result = new String(responseBody, StandardCharsets.UTF_8);
                    Log.e("response_view", result + " -");
                    JSONArray data = new JSONObject(result).getJSONArray("Data");
                    JSONObject jsonObject = data.getJSONObject(0);
                    // Status "1" means the rows were accepted. Any other status shows the server's
                    // Response in an alert, and the user stays on this screen.
                    if (jsonObject.getString("Status").equals("1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Success");
                        builder.setMessage(jsonObject.getString("Response"));
                        builder.setPositiveButton("OK", new NextStepDialogListener(this, 0));
                        Dialog successDialog = builder.create();
                        // Not cancelable, so Back or an outside tap cannot close it, and OK, which
                        // hands this handler to NextStepDialogListener, is the only way on.
                        successDialog.setCancelable(false);
                        successDialog.show();
                    } else {
                        DialogUtil.showDialogOK("Alert!", jsonObject.getString("Response"), getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showToast(e.getMessage(), getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The progress dialog is closed before the error is reported, just as in
                // onSuccess.
                dialog.dismiss();
                error.printStackTrace();
                DialogUtil.showToast(error.getMessage(), getActivity());
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_connected, container, false);
        applianceList = view.findViewById(R.id.appliance);
        addButton = view.findViewById(R.id.addAppliance);
        submitButton = view.findViewById(R.id.submit);
        RegisterVCRActivity activity = (RegisterVCRActivity) getActivity();
        activity.setHeaderText(getString(R.string.particular_connected));

        String vcrNo = vcrModel.getVcrNo();
        // The new list is created before the load is sent, so the handler's appends land in it.
        // The adapter bound here shows an empty list until the handler replaces it.
        tariffItems = new ArrayList<>();
        adapter = new TariffAdapter(getActivity(), tariffItems, vcrModel.getVcrNo(), offenseSection);
        applianceList.setAdapter(adapter);

        final Dialog dialog = DialogUtil.progressDialog(getActivity());
        RequestParams params = new RequestParams();
        params.put("method", "15");
        params.put("v", Constants.getAPIKey());
        params.put("vcrid", vcrNo);
        // Uses the same mapping as submitAppliances: anything other than 126 or 135 is sent as u/s
        // 138.
        params.put("offense", offenseSection.equalsIgnoreCase("126") ? "u/s 126" : offenseSection.equalsIgnoreCase("135") ? "u/s 135" : "u/s 138");
        String url = Constants.BASE_URL + "mobilelistener.aspx?" + params;
        Constants.getClient().get(getActivity(), url, new AppliancesResponseHandler(this, dialog));

        applianceList.setLayoutManager(new LinearLayoutManager(AppliancesFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false));
        // ClickDispatcher 8 opens SelectApplianceNewActivity with request code 300, the one
        // onActivityResult checks for; ActionClickListener 11 refuses an empty list, then submits.
        addButton.setOnClickListener(new ClickDispatcher(this, 8));
        submitButton.setOnClickListener(new ActionClickListener(this, 11));
        return view;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300) {
            if (resultCode == Activity.RESULT_CANCELED) {
                DialogUtil.showToast("Request Cancelled", getActivity());
            } else if (resultCode == Activity.RESULT_OK) {
                // Adding appliances resets the assessment flag held by AssessedFragment.
                AssessedFragment.assessmentDone = false;
                // RESULT_OK requires an Intent carrying an ArrayList of ApplianceModel under the
                // key "data".
                ArrayList<ApplianceModel> appliances = (ArrayList<ApplianceModel>) data.getSerializableExtra("data");
                for (ApplianceModel model : appliances) {
                    TariffAppModel tariffItem = new TariffAppModel();
                    // New rows are flagged false, while rows loaded from the server are flagged
                    // true by AppliancesResponseHandler. The offence comes from
                    // vcrModel.getOffense(), not from offenseSection.
                    tariffItem.setUpdated(false);
                    tariffItem.setLoadUnit(model.getLoadUnit());
                    // The load value is turned into its string form by concatenation with an empty
                    // string, because the row keeps it as text.
                    tariffItem.setLoadValue("" + model.getLoadValue());
                    tariffItem.setLoadConnected(model.getConnectedLoad());
                    tariffItem.setQuantity(model.getQuantity());
                    tariffItem.setAppliance(model.getAppliance());
                    tariffItem.setTariffName(model.getTariff_name());
                    tariffItem.setTariffCode(model.getTariff_code());
                    tariffItem.setOffence(vcrModel.getOffense());
                    tariffItems.add(tariffItem);
                }
                // The adapter holds the same static list, so a full refresh is enough to show the
                // appended rows.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
