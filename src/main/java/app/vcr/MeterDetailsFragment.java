/*
 * Builds the metering-equipment form for VCR registration and writes each spinner choice into the
 * shared RegVCRModel as the user picks it. The model field must be set before the view is created,
 * because onCreateView reads the meter number from it. The status spinner drives the rest of the
 * form. The location, constant and capacity listeners each look up the status that is currently
 * selected, so picking "MNF" disables and zeroes the meter fields and makes those listeners store
 * fixed values. Submission goes through ActionClickListener with code 13.
 */
package app.vcr;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mModel.MeterStatus;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;

import app.callbacks.ActionClickListener;

import java.util.ArrayList;

public class MeterDetailsFragment extends Fragment {
    /**
     * Index 6 is "Others", and MeterConstantSpinnerAction tests that index by number, so
     * reordering or inserting items here needs that check changed as well.
     */
    public String[] constantRevSpinnerArray = {"Select", "800", "1600", "2800", "3200", "6400", "Others"};
    public String[] locationSpinnerArray = {"Select", "Inside", "Outside"};
    public EditText bPhaseInput;
    public Spinner capacitySpinner;
    public Spinner constantRevSpinner;
    public EditText heightInput;
    public EditText rPhaseInput;
    public TextView submitButton;
    public Spinner statusSpinner;
    public EditText yPhaseInput;
    /**
     * Index 0 "Select" stands for no choice; unlike the constant spinner, the capacity listener
     * finds "Others" by its text, not by its index.
     */
    public String[] capacitySpinnerArray = {"Select", "5-30 A", "3(10-60) A", "Others"};
    /**
     * Spinner positions map one to one onto this list because the status adapter is built from it
     * in the same order; the name is what is shown, and the code is what goes into the model.
     */
    public ArrayList<MeterStatus> meterStatuses = new ArrayList<>();
    public RegVCRModel model;
    public EditText meterNoInput;
    public EditText meterNoSiteInput;
    public EditText meterMakeInput;
    public Spinner locationSpinner;
    public EditText constantRevInput;
    public EditText capacityInput;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_metering, viewGroup, false);
        this.constantRevInput = view.findViewById(R.id.edt_constantRev);
        this.capacityInput = view.findViewById(R.id.edt_capacity);
        this.statusSpinner = view.findViewById(R.id.statusSpin);
        this.locationSpinner = view.findViewById(R.id.locSpin);
        this.heightInput = view.findViewById(R.id.height);
        this.meterNoInput = view.findViewById(R.id.meterNo);
        this.meterNoSiteInput = view.findViewById(R.id.meterNoSite);
        this.meterMakeInput = view.findViewById(R.id.meterMake);
        this.capacitySpinner = view.findViewById(R.id.capacity);
        this.constantRevSpinner = view.findViewById(R.id.constantRev);
        this.rPhaseInput = view.findViewById(R.id.rPhase);
        this.yPhaseInput = view.findViewById(R.id.yPhase);
        this.bPhaseInput = view.findViewById(R.id.bPhase);
        this.submitButton = view.findViewById(R.id.submit);
        // The list is a field that outlives the view, so without the clear a recreated view would
        // append the statuses again and the spinner would list each one twice.
        this.meterStatuses.clear();
        // Entry 0 is the placeholder; the status listener ignores position 0, so the model keeps
        // its earlier status until a real one is picked.
        this.meterStatuses.add(new MeterStatus("SELECT", "SELECT"));
        this.meterStatuses.add(new MeterStatus("OK", "OK"));
        this.meterStatuses.add(new MeterStatus("METER NOT FOUND", "MNF"));
        this.meterStatuses.add(new MeterStatus("METER BURNT", "B"));
        this.meterStatuses.add(new MeterStatus("METER DEFECTIVE", "D"));
        this.meterStatuses.add(new MeterStatus("METER STOPPED", "S"));
        this.meterStatuses.add(new MeterStatus("METER BODY SEAL BROKEN", "M"));
        this.meterStatuses.add(new MeterStatus("GLASS BROKEN", "G"));
        this.meterStatuses.add(new MeterStatus("METER BOX SEAL BROKEN", "M"));
        this.meterStatuses.add(new MeterStatus("TERMINAL SEAL BROKEN", "T"));
        this.meterStatuses.add(new MeterStatus("DISPLAY OUT", "W"));
        ((RegisterVCRActivity) getActivity()).setHeaderText("Metering Equipment");
        ArrayList<String> statusNames = new ArrayList<>();
        for (int i = 0; i < this.meterStatuses.size(); i++) {
            statusNames.add(this.meterStatuses.get(i).getName());
        }
        this.statusSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, R.id.txtVw, statusNames));
        this.locationSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, R.id.txtVw, this.locationSpinnerArray));
        this.constantRevSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, R.id.txtVw, this.constantRevSpinnerArray));
        this.capacitySpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, R.id.txtVw, this.capacitySpinnerArray));
        // Only a non-null meter number in the model is copied in; otherwise the field stays empty.
        if (this.model.getMeterNo() != null) {
            this.meterNoInput.setText(this.model.getMeterNo());
        }
        // Android reports the initial position-0 selection to each of these listeners once the
        // view is laid out, so the location, constant and capacity handlers start by storing "" in
        // the model.
        this.statusSpinner.setOnItemSelectedListener(new MeterStatusSpinnerAction());
        this.locationSpinner.setOnItemSelectedListener(new MeterLocationSpinnerAction());
        this.constantRevSpinner.setOnItemSelectedListener(new MeterConstantSpinnerAction());
        this.capacitySpinner.setOnItemSelectedListener(new MeterCapacitySpinnerAction());
        this.submitButton.setOnClickListener(new ActionClickListener(this, 13));
        return view;
    }

    private class MeterStatusSpinnerAction implements AdapterView.OnItemSelectedListener {
        public MeterStatusSpinnerAction() {
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            Log.e("codee", MeterDetailsFragment.this.meterStatuses.get(position).getCode());
            Log.e("positionn", position + "");
            // Position 0 ("SELECT") changes neither the model nor the fields.
            if (position != 0) {
                MeterDetailsFragment.this.model.setMeterStatus(MeterDetailsFragment.this.meterStatuses.get(position).getCode());
                // For "MNF" each meter field is reset and disabled: height and the three phases
                // get "0", site number and make get empty text, and the spinners go back to
                // "Select". The return skips the re-enabling block below.
                if (MeterDetailsFragment.this.meterStatuses.get(position).getCode().equalsIgnoreCase("MNF")) {
                    MeterDetailsFragment.this.locationSpinner.setSelection(0);
                    MeterDetailsFragment.this.locationSpinner.setEnabled(false);
                    MeterDetailsFragment.this.heightInput.setText("0");
                    MeterDetailsFragment.this.heightInput.setEnabled(false);
                    MeterDetailsFragment.this.meterNoSiteInput.setText("");
                    MeterDetailsFragment.this.meterNoSiteInput.setEnabled(false);
                    MeterDetailsFragment.this.meterMakeInput.setText("");
                    MeterDetailsFragment.this.meterMakeInput.setEnabled(false);
                    // When the position actually changes, moving capacity and constant back to 0
                    // fires their listeners, and those see MNF and store "0" in the model.
                    MeterDetailsFragment.this.capacitySpinner.setEnabled(false);
                    MeterDetailsFragment.this.capacitySpinner.setSelection(0);
                    MeterDetailsFragment.this.constantRevSpinner.setEnabled(false);
                    MeterDetailsFragment.this.constantRevSpinner.setSelection(0);
                    MeterDetailsFragment.this.rPhaseInput.setEnabled(false);
                    MeterDetailsFragment.this.rPhaseInput.setText("0");
                    MeterDetailsFragment.this.yPhaseInput.setEnabled(false);
                    MeterDetailsFragment.this.yPhaseInput.setText("0");
                    MeterDetailsFragment.this.bPhaseInput.setEnabled(false);
                    MeterDetailsFragment.this.bPhaseInput.setText("0");
                    return;
                }
                // Any other real status re-enables the fields and blanks height and the phases.
                // Switching from MNF to OK, for example, clears the "0"s, while the site number
                // and make keep their text.
                MeterDetailsFragment.this.locationSpinner.setEnabled(true);
                MeterDetailsFragment.this.heightInput.setText("");
                MeterDetailsFragment.this.heightInput.setEnabled(true);
                MeterDetailsFragment.this.meterNoSiteInput.setEnabled(true);
                MeterDetailsFragment.this.meterMakeInput.setEnabled(true);
                MeterDetailsFragment.this.capacitySpinner.setEnabled(true);
                // Returning to "Select" fires the capacity and constant listeners when the
                // position changes, which clears those model values to "".
                MeterDetailsFragment.this.capacitySpinner.setSelection(0);
                MeterDetailsFragment.this.constantRevSpinner.setEnabled(true);
                MeterDetailsFragment.this.constantRevSpinner.setSelection(0);
                MeterDetailsFragment.this.rPhaseInput.setEnabled(true);
                MeterDetailsFragment.this.rPhaseInput.setText("");
                MeterDetailsFragment.this.yPhaseInput.setEnabled(true);
                MeterDetailsFragment.this.yPhaseInput.setText("");
                MeterDetailsFragment.this.bPhaseInput.setEnabled(true);
                MeterDetailsFragment.this.bPhaseInput.setText("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    private class MeterLocationSpinnerAction implements AdapterView.OnItemSelectedListener {
        public MeterLocationSpinnerAction() {
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The status is read from the status spinner, not from the model. While MNF is
            // selected, any location pick is snapped back to "Select" and the model's location is
            // left as it was.
            if (MeterDetailsFragment.this.meterStatuses.get(MeterDetailsFragment.this.statusSpinner.getSelectedItemPosition()).getCode().equalsIgnoreCase("MNF")) {
                MeterDetailsFragment.this.locationSpinner.setSelection(0);
            } else if (position != 0) {
                // The model stores the array text itself, "Inside" or "Outside".
                MeterDetailsFragment.this.model.setMeterLoc(MeterDetailsFragment.this.locationSpinnerArray[position]);
            } else {
                MeterDetailsFragment.this.model.setMeterLoc("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    private class MeterConstantSpinnerAction implements AdapterView.OnItemSelectedListener {
        public MeterConstantSpinnerAction() {
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            if (MeterDetailsFragment.this.meterStatuses.get(MeterDetailsFragment.this.statusSpinner.getSelectedItemPosition()).getCode().equalsIgnoreCase("MNF")) {
                // Under MNF the constant is stored as "0" whatever position was picked, and the
                // free-text input's visibility is not touched.
                MeterDetailsFragment.this.model.setConstantRev("0");
                return;
            }
            if (position != 0) {
                // For "Others" the model holds the literal text "Others"; nothing typed in the
                // free-text input is read here.
                MeterDetailsFragment.this.model.setConstantRev(MeterDetailsFragment.this.constantRevSpinnerArray[position]);
                // position 6 is "Others": show the free-text input
                if (position == 6) {
                    MeterDetailsFragment.this.constantRevInput.setVisibility(View.VISIBLE);
                    MeterDetailsFragment.this.constantRevInput.setText("");
                    return;
                }
            } else {
                MeterDetailsFragment.this.model.setConstantRev("");
            }
            // The free-text input is hidden for every choice except "Others".
            MeterDetailsFragment.this.constantRevInput.setVisibility(View.GONE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    private class MeterCapacitySpinnerAction implements AdapterView.OnItemSelectedListener {
        public MeterCapacitySpinnerAction() {
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The same MNF rule as the constant spinner applies: "0" is stored and the position is
            // ignored.
            if (MeterDetailsFragment.this.meterStatuses.get(MeterDetailsFragment.this.statusSpinner.getSelectedItemPosition()).getCode().equalsIgnoreCase("MNF")) {
                MeterDetailsFragment.this.model.setCapacity("0");
                return;
            }
            if (position != 0) {
                MeterDetailsFragment.this.model.setCapacity(MeterDetailsFragment.this.capacitySpinnerArray[position]);
                // Position 3 stores "Others" and shows capacityInput, while "5-30 A" stores that
                // label and hides the input.
                if (MeterDetailsFragment.this.capacitySpinnerArray[position].equalsIgnoreCase("Others")) {
                    MeterDetailsFragment.this.capacityInput.setVisibility(View.VISIBLE);
                } else {
                    MeterDetailsFragment.this.capacityInput.setVisibility(View.GONE);
                }
            } else {
                // "Select" clears the model value but leaves capacityInput's visibility as it was.
                MeterDetailsFragment.this.model.setCapacity("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
}
