/*
 * Shows one offence section of a form backed by a shared RegVCRModel: it binds the layout, fetches
 * the theft modes for that offence from the server and writes the user's answers back into the
 * model. setData must run before the view is created, because onCreateView and loadTheftData read
 * model, offenceCode and newOffence at once. The radio group toggles the offence flag and the
 * assessment fields. A spinner offers the theft modes the server returns. Submit copies the
 * assessed months and days into the model and hands control to ActionClickListener. onDestroyView
 * clears binding, and the network callbacks check it before touching views.
 */
package app.vcr;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callbacks.ActionClickListener;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;
import com.alroro.jdvnlvigilance.mModel.TheftModel;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import databinding.FragmentOffenceNewBinding;
import com.google.gson.Gson;
import views.ViewFinder;

public class OffenceFragment extends Fragment {

    /**
     * Null before onCreateView and after onDestroyView; the asynchronous callbacks in
     * loadTheftData return early when it is null.
     */
    public FragmentOffenceNewBinding binding;
    public boolean newOffence;
    public RegVCRModel model;
    /**
     * The default "126" is replaced by setData; comparisons ignore case, and any value other than
     * "126" or "135" is handled as offence 138 in every branch below.
     */
    public String offenceCode = "126";
    /**
     * Rebuilt from the server's Data array on a successful reply; setupSpinner turns it into the
     * spinner entries.
     */
    public ArrayList<TheftModel> theftModels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offence_new, container, false);

        // Each required child is looked up by ID so that the chain below can name the first
        // missing one by its resource name, rather than failing later on a null view.
        EditText assDays = ViewFinder.findChildViewById(view, R.id.assDays);
        LinearLayout assLayout = ViewFinder.findChildViewById(view, R.id.assLayout);
        EditText assLoad = ViewFinder.findChildViewById(view, R.id.assLoad);
        RadioButton noRd = ViewFinder.findChildViewById(view, R.id.noRd);
        RadioGroup offRdGrp = ViewFinder.findChildViewById(view, R.id.offRdGrp);
        TextView offenceType = ViewFinder.findChildViewById(view, R.id.offenceType);
        EditText ownLoad = ViewFinder.findChildViewById(view, R.id.ownLoad);
        TextView submit = ViewFinder.findChildViewById(view, R.id.submit);
        EditText theftEdt = ViewFinder.findChildViewById(view, R.id.theftEdt);
        Spinner theftSpinner = ViewFinder.findChildViewById(view, R.id.theftSpinner);
        TextView txtownLoad = ViewFinder.findChildViewById(view, R.id.txtownLoad);
        RadioButton yesRd = ViewFinder.findChildViewById(view, R.id.yesRd);

        // The first required view missing from the layout, in layout order.
        int missingId = 0;
        if (assDays == null) {
            missingId = R.id.assDays;
        } else if (assLayout == null) {
            missingId = R.id.assLayout;
        } else if (assLoad == null) {
            missingId = R.id.assLoad;
        } else if (noRd == null) {
            missingId = R.id.noRd;
        } else if (offRdGrp == null) {
            missingId = R.id.offRdGrp;
        } else if (offenceType == null) {
            missingId = R.id.offenceType;
        } else if (ownLoad == null) {
            missingId = R.id.ownLoad;
        } else if (submit == null) {
            missingId = R.id.submit;
        } else if (theftEdt == null) {
            missingId = R.id.theftEdt;
        } else if (theftSpinner == null) {
            missingId = R.id.theftSpinner;
        } else if (txtownLoad == null) {
            missingId = R.id.txtownLoad;
        } else if (yesRd == null) {
            missingId = R.id.yesRd;
        }
        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // noRd and theftEdt are only checked for presence above; they are not passed into the
        // binding.
        binding = new FragmentOffenceNewBinding((LinearLayout) view, assDays, assLayout, assLoad, offRdGrp,
                offenceType, ownLoad, submit, theftSpinner, txtownLoad, yesRd);

        // Checked before the listener is attached below, so this does not fire it; the offence
        // flag is set directly below instead.
        binding.yesRd.setChecked(true);

        // The own-load label and field start hidden, and nothing in this class shows them again.
        binding.txtownLoad.setVisibility(View.GONE);
        binding.ownLoad.setVisibility(View.GONE);


        // Stays empty until the theft request succeeds.
        theftModels = new ArrayList<>();

        // Picks the offence label and the offence text sent to the server, and marks the offence
        // as present in the model; for example, offenceCode "135" sends offense=u/s 135 and sets
        // off135.
        if (offenceCode.equalsIgnoreCase("126")) {
            binding.offenceType.setText(getString(R.string.offense_126));
            loadTheftData("u/s 126");
            model.setOff126(true);
        } else if (offenceCode.equalsIgnoreCase("135")) {
            binding.offenceType.setText(getString(R.string.offense_135));
            loadTheftData("u/s 135");
            model.setOff135(true);
        } else {
            binding.offenceType.setText(getString(R.string.offense_138));
            loadTheftData("u/s 138");
            model.setOff138(true);
        }

        // When an existing offence is reopened, any saved months and days are shown and locked;
        // null or empty saved values leave the field editable.
        if (!newOffence) {
            if (model.getAssessedPeriodMonth()!=null && !model.getAssessedPeriodMonth().equalsIgnoreCase("")){
                binding.assLoad.setText(model.getAssessedPeriodMonth());
                binding.assLoad.setEnabled(false);
            }
            if (model.getAssessedPeriodDays()!=null && !model.getAssessedPeriodDays().equalsIgnoreCase("")){
                binding.assDays.setText(model.getAssessedPeriodDays());
                binding.assDays.setEnabled(false);
            }
        }


        binding.offRdGrp.setOnCheckedChangeListener((group, checkedId) -> {
            // "No" hides the assessment fields and clears this offence's flag; any other choice
            // sets it again and shows them, as the submit checks them only for "Yes".
            if (checkedId==R.id.noRd) {

                binding.assLayout.setVisibility(View.GONE);

                if (offenceCode.equalsIgnoreCase("126")) {
                    model.setOff126(false);
                } else if (offenceCode.equalsIgnoreCase("135")) {
                    model.setOff135(false);
                } else {
                    model.setOff138(false);
                }

            } else {
                if (offenceCode.equalsIgnoreCase("126")) {
                    model.setOff126(true);
                } else if (offenceCode.equalsIgnoreCase("135")) {
                    model.setOff135(true);
                } else {
                    model.setOff138(true);
                }

                binding.assLayout.setVisibility(View.VISIBLE);
            }
        });


        binding.submit.setOnClickListener(v -> {

            // Each submit overwrites the general assessed period with this offence's values, and
            // also stores them under the current offence's own month and day fields.
            model.setAssessedPeriodMonth(binding.assLoad.getText().toString());
            model.setAssessedPeriodDays(binding.assDays.getText().toString());

            if (offenceCode.equalsIgnoreCase("126")) {
                model.setOff126Months(binding.assLoad.getText().toString());
                model.setOff126Days(binding.assDays.getText().toString());
            } else if (offenceCode.equalsIgnoreCase("135")) {
                model.setOff135Months(binding.assLoad.getText().toString());
                model.setOff135Days(binding.assDays.getText().toString());
            } else {
                model.setOff138Months(binding.assLoad.getText().toString());
                model.setOff138Days(binding.assDays.getText().toString());
            }

            // Validation and the move to the appliances, the next offence or the assessment are
            // ActionClickListener's default branch.
            new ActionClickListener(this, 14).onClick(v);

        });

        return binding.rootView;
    }

    /**
     * Sends a GET to mobilelistener.aspx with method 12, the value from Constants.getAPIKey, the
     * user's contact ID and the offence text; a progress dialog stays up until either callback
     * dismisses it.
     */
    public final void loadTheftData(String offense) {

        Dialog progressDialog = DialogUtil.progressDialog(getActivity());

        RequestParams params = new RequestParams();
        params.put("method", "12");
        params.put("v", Constants.getAPIKey());
        params.put("userid", PreferenceUtil.getInstance(getActivity()).getContactId());
        params.put("offense", offense);
        // "1" only when the service status is P or D and some consumption was recorded
        params.put("IsRestore", !model.getServiceStatus().equalsIgnoreCase("P") && !model.getServiceStatus().equalsIgnoreCase("D") ||
            !(Double.parseDouble(model.getConsumption()) > 0) ? "0" : "1");

        // The string form of RequestParams supplies the query string appended to the URL.
        String url = Constants.BASE_URL + "mobilelistener.aspx?" + params;
        Constants.getClient().get(getActivity(), url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                // A reply that arrives after the view is gone has nothing left to fill.
                if (binding == null) return;

                try {

                    String response = new String(responseBody, StandardCharsets.UTF_8);
                    Log.e("theft_url_resp", response);

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("Data");

                    // The first record's PasswordUpdatedOn must match the stored value, and a
                    // mismatch shows the request dialog instead of filling the spinner; an empty
                    // Data array makes getJSONObject(0) throw a JSONException, which the catch
                    // below reports.
                    if (!array.getJSONObject(0).getString("PasswordUpdatedOn")
                        .equals(PreferenceUtil.getInstance(getActivity()).getPasswordUpdatedOn())) {

                        DialogUtil.showDialogRequest(null, getActivity());

                    } else {

                        // Status "1" on the first record means every record in Data, the first
                        // included, is parsed with Gson into a TheftModel.
                        if (array.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {

                            // A fresh list is used so that a repeated load does not append to
                            // earlier results.
                            theftModels = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                TheftModel itemModel = new Gson().fromJson(item.toString(), TheftModel.class);
                                theftModels.add(itemModel);
                            }

                            setupSpinner(OffenceFragment.this);

                        } else {

                            // Any other status shows a single placeholder entry; selecting it
                            // stores the placeholder text itself as this offence's theft mode.
                            ArrayList<String> theftModesList = new ArrayList<>();
                            theftModesList.add("Data not available");

                            ArrayAdapter<String> theftModesAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, R.id.txtVw, theftModesList);
                            binding.theftSpinner.setAdapter(theftModesAdapter);
                            binding.theftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    if (offenceCode.equalsIgnoreCase("126")) {
                                        model.setTheftMode126(theftModesList.get(position));
                                    } else if (offenceCode.equalsIgnoreCase("135")) {
                                        model.setTheftMode135(theftModesList.get(position));
                                    } else {
                                        model.setTheftMode138(theftModesList.get(position));
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    // A malformed body is shown as a toast; the spinner keeps whatever adapter it had.
                    e.printStackTrace();
                    DialogUtil.showToast(e.getMessage(), getActivity());
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                // The dialog is dismissed before this check, so it is closed even when the view is
                // already gone.
                if (binding == null) return;
                DialogUtil.showToast(error.getMessage(), getActivity());
            }
        });

    }

    /**
     * Builds the spinner entries from each theft model's short code, with "Select" inserted at
     * position 0. For example, codes [A, B] give [Select, A, B], so spinner position 2 corresponds
     * to theftModels index 1. Selection handling is handed to TheftModeSelectionListener.
     */
    public static void setupSpinner(OffenceFragment fragment) {
        ArrayList<String> shortCodes = new ArrayList<>();
        for (TheftModel model :
            fragment.theftModels) {
            shortCodes.add(model.getShortCode());
        }

        shortCodes.add(0, "Select");

        ArrayAdapter<String> theftModesAdapter = new ArrayAdapter<>(fragment.getActivity(), R.layout.spinner_layout, R.id.txtVw, shortCodes);
        fragment.binding.theftSpinner.setAdapter(theftModesAdapter);

        fragment.binding.theftSpinner.setOnItemSelectedListener(new TheftModeSelectionListener(fragment));
    }

    /**
     * Must run before the fragment's view is created. The model reference itself is held, so
     * changes made here are seen by every holder of the same object.
     */
    public final void setData(RegVCRModel model, String offenseCode, boolean newOffence) {

        this.model = model;
        this.offenceCode = offenseCode;
        this.newOffence = newOffence;
    }

    /**
     * Dropping the binding lets pending network callbacks detect that the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
