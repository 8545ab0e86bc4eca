/*
 * Builds the theft particulars screen. onCreateView binds the form's views, wires the yes/no,
 * witness, signature and submit controls, and, when online, requests the designation and witness
 * lists from the server. Witnesses are kept in a list mirrored by rows in witnessLayout, each row
 * tagged with its list index, and deleting one rebuilds every row so tags and positions agree. The
 * spinner setup, signature dialog and row builder share state through the public fields, which the
 * listener classes also reach.
 */
package app.vcr;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mModel.DesignationModel;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;
import com.alroro.jdvnlvigilance.mModel.WitnessModel;
import com.alroro.jdvnlvigilance.mUtils.CheckInternetUtil;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;
import com.alroro.jdvnlvigilance.mUtils.SignatureView;

import java.util.ArrayList;

public class TheftFragment extends Fragment {
    public static final int defaultIndex = 0;
    /**
     * Witnesses in display order; each row's tag is its index in this list, so the list and the
     * rows in witnessLayout must stay in step.
     */
    public ArrayList<WitnessModel> witnesses;
    public Spinner designationSpinner;
    public EditText witnessNameInput;
    public EditText witnessMobileInput;
    public EditText relationInput;
    public EditText officerStatementInput;
    public EditText consumerStatementInput;
    public LinearLayout witnessLayout;
    public TextView yesButton;
    public TextView noButton;
    public EditText nameInput;
    public ImageView addWitnessButton;
    public ImageView addSignatureButton;
    public Dialog signatureDialog;
    public String pendingSignature = "";
    /**
     * Read and written during onCreateView, so it must be set before the view is created.
     */
    public RegVCRModel regVcrModel;
    /**
     * Source for populateDesignationSpinner; its order fixes the spinner's order after the leading
     * "Select" entry.
     */
    public ArrayList<DesignationModel> designations;
    public TextView yesLabel;
    public TextView noLabel;

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup group, Bundle bundle) {

        View view = inflater.inflate(R.layout.fragment_theft, group, false);
        ((RegisterVCRActivity) this.getActivity()).setHeaderText(this.getString(R.string.particular_theft));
        designationSpinner = view.findViewById(R.id.designSpin);
        EditText remarksInput = view.findViewById(R.id.points);
        nameInput = view.findViewById(R.id.name);
        relationInput = view.findViewById(R.id.relationShip);
        consumerStatementInput = view.findViewById(R.id.consStatement);
        officerStatementInput = view.findViewById(R.id.offStatement);
        yesLabel = view.findViewById(R.id.yesTxtVw);
        noLabel = view.findViewById(R.id.noTxtVw);
        yesButton = view.findViewById(R.id.yes);
        noButton = view.findViewById(R.id.no);
        witnessLayout = view.findViewById(R.id.witnessLayout);
        witnessNameInput = view.findViewById(R.id.witnessName);
        witnessMobileInput = view.findViewById(R.id.witnessMobile);
        addWitnessButton = view.findViewById(R.id.addWitness);
        addSignatureButton = view.findViewById(R.id.addSignature);

        Dialog dialog;
        RequestParams params;
        String url;
        witnesses = new ArrayList<WitnessModel>();
        designations = new ArrayList<DesignationModel>();

        // Occupant presence starts as true each time the view is created.
        regVcrModel.setISOccupantPresent(true);
        yesLabel.setOnClickListener(new TheftFormClickListener(this, 0));
        noLabel.setOnClickListener(new PanelClickListener(this, 0));
        // The power-disconnected toggle stores "1" for yes and "0" for no; each button styles
        // itself as selected and the other as unselected.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                yesButton.setTextColor(Color.WHITE);
                yesButton.setBackgroundResource(R.drawable.orange_bg);
                noButton.setTextColor(Color.parseColor("#019be3"));
                noButton.setBackgroundResource(R.drawable.trans_bg);
                regVcrModel.setIsPowerDisconnected("1");
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                noButton.setTextColor(Color.WHITE);
                noButton.setBackgroundResource(R.drawable.orange_bg);
                yesButton.setTextColor(Color.parseColor("#019be3"));
                yesButton.setBackgroundResource(R.drawable.trans_bg);
                regVcrModel.setIsPowerDisconnected("0");
            }
        });
        addWitnessButton.setOnClickListener(new TheftFormClickListener(this, 1));
        addSignatureButton.setOnClickListener(new PanelClickListener(this, 1));
        view.findViewById(R.id.submit).setOnClickListener(new TheftFormClickListener(this, 2));
        // Both lists are fetched only when online; offline, the no-internet dialog shows and
        // designations and witnesses stay empty.
        if (CheckInternetUtil.isConnected(this.getActivity())) {
            // Each request gets its own progress dialog, which is passed to that request's
            // handler.
            dialog = DialogUtil.progressDialog(getActivity());
            params = new RequestParams("method", "13");
            params.put("v", Constants.getAPIKey());
            String userId = PreferenceUtil.getInstance(getActivity()).getContactId();
            params.put("userid", userId);
            // Here the parameters are appended to the URL as a query string, whereas the witness
            // request below passes them to get() separately.
            url = Constants.BASE_URL + "mobilelistener.aspx?" + params.toString();
            Constants.getClient().get(getActivity(), url, new DesignationLoadHandler(this, dialog));

            // Load witness data
            witnesses = new ArrayList<WitnessModel>();
            dialog = DialogUtil.progressDialog(getActivity());
            params = new RequestParams("method", "17");
            params.put("userid", PreferenceUtil.getInstance(getActivity()).getContactId());
            params.put("v", Constants.getAPIKey());
            Constants.getClient().get(getActivity(), Constants.BASE_URL + "mobilelistener.aspx?", params, new WitnessLoadHandler(this, dialog));
        } else {
            DialogUtil.showNoInternetDialog(this.getActivity());
        }

        regVcrModel.isExistConsumer();
        return view;
    }

    /**
     * "Select" is inserted at position 0 after the loop, so spinner position p matches
     * designations.get(p - 1); with two designations, position 2 is the second one and position 0
     * is the placeholder.
     */
    public static void populateDesignationSpinner(TheftFragment fragment) {
        ArrayList<String> names = new ArrayList<>();
        // An empty list leaves only "Select".
        for (DesignationModel designation : fragment.designations) {
            names.add(designation.getDesignation());
        }

        names.add(0, "Select");
        fragment.designationSpinner.setAdapter(new ArrayAdapter<>(fragment.getActivity(), R.layout.spinner_layout, R.id.txtVw, names));
        fragment.designationSpinner.setOnItemSelectedListener(new OfficerSelectionListener(fragment));
    }

    /**
     * Builds a new dialog on every call and stores it in signatureDialog, replacing any earlier
     * reference; witnessIndex is passed on to SaveSignatureListener unchanged.
     */
    public final void showSignatureDialog(final int witnessIndex) {
        signatureDialog = new Dialog(this.getActivity());
        signatureDialog.setContentView(R.layout.dialog_signature);
        LinearLayout layout = signatureDialog.findViewById(R.id.linearLayout);
        final SignatureView signatureView = new SignatureView(this.getActivity(), null);
        signatureView.setBackgroundColor(Color.WHITE);
        // The pad fills the container in both directions.
        layout.addView(signatureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button clearBtn = signatureDialog.findViewById(R.id.clear);
        Button saveBtn = signatureDialog.findViewById(R.id.saveBtn);
        Button cancelBtn = signatureDialog.findViewById(R.id.cancel);

        clearBtn.setOnClickListener(new SignatureClearListener(signatureView, saveBtn, 1));
        saveBtn.setOnClickListener(new SaveSignatureListener(this, layout, signatureView, witnessIndex));
        cancelBtn.setOnClickListener(new PanelClickListener(this, 2));

        // Not cancelable, so back presses and outside taps leave the dialog open.
        signatureDialog.setCancelable(false);
        signatureDialog.show();
    }

    /**
     * Appends one row for model to witnessLayout; index must equal the witness's position in
     * witnesses, because the signature and delete handlers read it back from the view tags.
     */
    public final void addWitnessRow(final WitnessModel model, final int index) {
        // Inflate the layout
        View rowView = LayoutInflater.from(this.getActivity()).inflate(R.layout.adaptar_witness, null);

        // Initialize the views
        TextView nameView = rowView.findViewById(R.id.name);
        TextView mobileNoView = rowView.findViewById(R.id.mobileNo);
        ImageView imageView = rowView.findViewById(R.id.image);
        ImageView deleteView = rowView.findViewById(R.id.delete);

        // Set the data
        nameView.setText(model.getWitnessName());
        mobileNoView.setText(model.getWitnessMobileNo());
        imageView.setTag(index);
        deleteView.setTag(index);

        // Set the listeners
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showSignatureDialog((Integer) imageView.getTag());
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The tag holds an Integer; unboxing it to int makes remove(int) remove by
                // position, not by object.
                int position = (int) deleteView.getTag();

                // Remove the witness
                witnesses.remove(position);

                // Remove All Views
                witnessLayout.removeAllViews();

                // Refresh the witness list
                for (int i = 0; i < witnesses.size(); i++) {
                    addWitnessRow(witnesses.get(i), i);
                }
            }
        });

        // Add the view to the witness layout
        witnessLayout.addView(rowView);
    }

}
