/*
 * Collects the consumer's personal details for a VCR and validates them. On success it copies them
 * into the shared vcrModel and replaces the screen with EvidenceFragment on the back stack. A
 * neighbour's K.No, when given, is checked first: online through a method 5 search handled by
 * NeighbourKnoHandler, or offline through VigilanceDatabase.findConsumer for the VCR's
 * sub-division. vcrModel must be assigned before the view is created, because its sub-division
 * fills a field here and is read again on submit. The area choice lives in selectedArea, which the
 * radio group listener sets and the submit handler reads.
 */
package app.vcr;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.upload.VigilanceDatabase;

import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mModel.ConsumerModel;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;
import com.alroro.jdvnlvigilance.mUtils.CheckInternetUtil;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.MobileUtils;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

public class ConsumerFragment extends Fragment {
    /**
     * The area code: "1" for Urban, "0" for Rural, and empty until a choice is made, which blocks
     * submission.
     */
    public String selectedArea = "";
    public RadioGroup areaGroup;
    public EditText neighbourKnoField, subDivisionField, consumerNameField, localityField, fatherNameField, addressField, mobileField;
    public TextView submitButton;
    public RegVCRModel vcrModel;
    /**
     * The local database, used only for the offline neighbour K.No lookup.
     */
    public VigilanceDatabase consumerDao;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_consumer, container, false);
        areaGroup = view.findViewById(R.id.rg);
        RadioButton radioButtonUrban = view.findViewById(R.id.rdbtn_urban);
        RadioButton radioButtonRural = view.findViewById(R.id.rdbtn_rural);
        neighbourKnoField = view.findViewById(R.id.neighbour_kNo);
        subDivisionField = view.findViewById(R.id.subDivision);
        consumerNameField = view.findViewById(R.id.consName);
        localityField = view.findViewById(R.id.edt_locality);
        fatherNameField = view.findViewById(R.id.fName);
        addressField = view.findViewById(R.id.address);
        mobileField = view.findViewById(R.id.mobileNo);
        submitButton = view.findViewById(R.id.submit);

        // The host must be RegisterVCRActivity for this cast and the header update to work.
        RegisterVCRActivity activity = (RegisterVCRActivity) getActivity();
        activity.setHeaderText("Submit Consumer Details");

        consumerDao = new VigilanceDatabase(getActivity());

        // The sub-division name is prefilled for display, while its code, from getSubDivision, is
        // what both K.No lookups send.
        subDivisionField.setText(vcrModel.getSubDivisionName());
        submitButton.setOnClickListener(this::onClick);

        Log.e("kno", vcrModel.getKNo() + "");

        // Maps the checked button's visible text to the area code. Text other than exactly "Urban"
        // or "Rural" leaves selectedArea unchanged.
        areaGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = group.findViewById(checkedId);
            if (radioButton.isChecked()) {
                switch (radioButton.getText().toString()) {
                    case "Urban":
                        selectedArea = "1";
                        break;
                    case "Rural":
                        selectedArea = "0";
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Checks the fields in a fixed order: name, father's name, address, mobile, locality, then
     * area. Each check sits in the else branch of the one before, so only the first failure is
     * flagged and focused.
     */
    private void onClick(View view) {
        boolean check = true;
        if (consumerNameField.getText().toString().equals("")) {
            consumerNameField.setError("Please Enter Name of Consumer");
            consumerNameField.requestFocus();
            check = false;
        } else {
            if (fatherNameField.getText().toString().equals("")) {
                fatherNameField.setError("Please Enter Father's Name");
                fatherNameField.requestFocus();
                check = false;
            } else {
                if (addressField.getText().toString().equals("")) {
                    addressField.setError("Please Enter Address");
                    addressField.requestFocus();
                    check = false;
                } else {
                    // The mobile number is optional. An empty field passes, but any entry must be
                    // at least 10 characters after trimming and pass MobileUtils.isValid; for
                    // example, "98765" fails on length alone.
                    if (mobileField.getText().toString().length() > 0 && (mobileField.getText().toString().trim().length() < 10 || !MobileUtils.isValid(mobileField.getText().toString()))) {
                        mobileField.setError("Please Enter Valid Mobile No");
                        mobileField.requestFocus();
                        check = false;
                    } else if (localityField.getText().toString().equals("")) {
                        localityField.setError("Please Enter Locality");
                        localityField.requestFocus();
                        check = false;
                    } else if (selectedArea.isEmpty()) {
                        Toast.makeText(getActivity(), "Please select Urban/Rural.", Toast.LENGTH_SHORT).show();
                        check = false;
                    }
                }
            }
        }

        if (check) {
            // A blank neighbour K.No skips verification and goes straight to the next screen.
            if (neighbourKnoField.getText().toString().length() != 0) {
                if (CheckInternetUtil.isConnected(getActivity())) {
                    final Dialog dialog = DialogUtil.progressDialog(getActivity());
                    RequestParams params = new RequestParams();
                    // Searches by neighbour K.No within the VCR's office code, with the other
                    // search fields sent empty. NeighbourKnoHandler receives the reply together
                    // with this fragment and the progress dialog.
                    params.put("method", "5");
                    params.put("v", Constants.getAPIKey());
                    params.put("userid", PreferenceUtil.getInstance(getActivity()).getContactId());
                    params.put("officecode", vcrModel.getSubDivision());
                    params.put("SearchBy", "NeighbourKno");
                    params.put("Kno", neighbourKnoField.getText().toString());
                    params.put("MeterNo", "");
                    params.put("MobileNo", "");
                    params.put("BinderGroup", "");
                    params.put("BinderCode", "");
                    params.put("ConsumerName", "");
                    params.put("AccountNo", "");
                    String url = Constants.BASE_URL + "mobilelistener.aspx?" + params.toString();
                    Constants.getClient().get(getActivity(), url, new NeighbourKnoHandler(this, dialog));
                } else {
                    // Offline: validate the neighbour's K.No against the local database
                    String kNo = neighbourKnoField.getText().toString();
                    String officeCode = vcrModel.getSubDivision();
                    ConsumerModel consumerModel = consumerDao.findConsumer(kNo, officeCode);
                    // A record whose K.No is null or empty counts as not found, and the form stays
                    // open for correction.
                    if (consumerModel.getKNo() == null || consumerModel.getKNo().equals("")) {
                        DialogUtil.showToast("Invalid neighbour's Kno. Try again!", getActivity());
                        return;
                    }
                    // Copying into vcrModel happens only after the lookup succeeds, so a rejected
                    // K.No leaves the model untouched.
                    vcrModel.setConsumerName(consumerNameField.getText().toString());
                    vcrModel.setCOName(fatherNameField.getText().toString());
                    vcrModel.setLocality(localityField.getText().toString());
                    vcrModel.setAddress(addressField.getText().toString());
                    vcrModel.setMobileNo(mobileField.getText().toString());
                    vcrModel.setNeighbourKno(neighbourKnoField.getText().toString());
                    vcrModel.setSelectedArea(selectedArea);

                    // EvidenceFragment receives the same vcrModel object, so the values set here
                    // carry forward to it.
                    EvidenceFragment fragment = new EvidenceFragment();
                    fragment.vcrModel = vcrModel;
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.frameLayout, fragment);
                    // Added to the back stack so that Back returns to this form.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            } else {
                // The same copy and navigation as the offline branch, without any neighbour check;
                // the empty neighbour K.No is still stored.
                vcrModel.setConsumerName(consumerNameField.getText().toString());
                vcrModel.setCOName(fatherNameField.getText().toString());
                vcrModel.setLocality(localityField.getText().toString());
                vcrModel.setAddress(addressField.getText().toString());
                vcrModel.setMobileNo(mobileField.getText().toString());
                vcrModel.setNeighbourKno(neighbourKnoField.getText().toString());
                vcrModel.setSelectedArea(selectedArea);

                EvidenceFragment fragment = new EvidenceFragment();
                fragment.vcrModel = vcrModel;
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.frameLayout, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }
}
