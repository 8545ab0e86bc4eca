/*
 * Runs the consumer search screen: a spinner picks one of five search types, and its listener
 * enables and highlights only the inputs for that type. The submit button is handed to
 * ClickDispatcher. ConsumerSearchHandler later fills the shared regVcrModel and searchResults
 * fields from the server reply. It then calls either showSearchResultsDialog, which lists
 * searchResults and lets submit continue, or openConsumerDetails directly. openConsumerDetails
 * swaps a ConsumerDetailFragment carrying regVcrModel into R.id.frameLayout, and all view fields
 * are bound only once onCreateView has run.
 */
package app.vcr;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SearchResultAdapter;
import app.callbacks.ClickDispatcher;
import app.upload.VigilanceDatabase;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;

import java.util.ArrayList;

public class ConsumerSearchFragment extends Fragment {
    public static int selectedPosition=-1;
    /**
     * The index order is a contract. Spinner positions 0 to 4 map onto the switch cases below, and
     * ConsumerSearchHandler treats positions 2 (Mobile number) and 4 (Consumer Name) as the
     * searches that can return a list. Reordering or inserting an option changes which inputs are
     * enabled and which reply path is taken.
     */
    public String[] searchOptions ={"K.No","Meter Number","Mobile number","Account No","Consumer Name"};
    /**
     * These are bound in onCreateView and are null before it. No spinner option enables
     * groupNoInput or consNameInput, so once a selection has been made both stay disabled with
     * disable_bg.
     */
    public EditText binderNoInput, consNameInput, accNoInput, groupNoInput, mobileNoInput, meterNoInput, kNoInput, addressInput, consumerNameInput, fatherNameInput;
    public Spinner searchSpinner;
    /**
     * ConsumerSearchHandler fills this for Mobile number and Consumer Name searches, and
     * showSearchResultsDialog shows it.
     */
    public ArrayList<RegVCRModel> searchResults = new ArrayList<>();
    /**
     * Nothing in this class assigns it. ConsumerSearchHandler writes it field by field from the
     * first Data entry, and openConsumerDetails hands it to ConsumerDetailFragment.
     */
    public RegVCRModel regVcrModel;
    public VigilanceDatabase consumerDb;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, for
     * example after a configuration change. Any state therefore goes in through fields after
     * construction.
     */
    public ConsumerSearchFragment(){}
    /**
     * Binds every input before the spinner listener is attached, because the listener touches all
     * ten of them. Then sets the host header and wires the spinner and the submit button. The view
     * is inflated with attachToRoot false, so the framework attaches it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view= inflater.inflate(R.layout.fragment_exist_cons, container, false);
        consumerNameInput = view.findViewById(R.id.consumerName);
        fatherNameInput = view.findViewById(R.id.fatherName);
        addressInput = view.findViewById(R.id.address);
        searchSpinner = view.findViewById(R.id.searchSpin);
        kNoInput = view.findViewById(R.id.kNo);
        meterNoInput = view.findViewById(R.id.meterNo);
        mobileNoInput = view.findViewById(R.id.mobileNo);
        groupNoInput = view.findViewById(R.id.groupNo);
        binderNoInput = view.findViewById(R.id.binderNo);
        consNameInput = view.findViewById(R.id.consName);
        accNoInput = view.findViewById(R.id.accNo);
        // getActivity() returns null when the fragment is not attached, hence the check. A host
        // that is not a RegisterVCRActivity would fail at this cast with ClassCastException.
        RegisterVCRActivity activity=((RegisterVCRActivity) getActivity());
        if (activity != null) {
            activity.setHeaderText("Consumer Search");
        }
        consumerDb=new VigilanceDatabase(getActivity());
        // Each option string goes into the TextView R.id.txtVw inside spinner_layout. No drop-down
        // layout is set, so the open list uses the same layout as the closed spinner.
        ArrayAdapter<String> searchAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, R.id.txtVw,searchOptions);
        searchSpinner.setAdapter(searchAdapter);
        // Enable only the inputs that belong to the chosen search type
        searchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Every case sets the enabled state and background of all ten inputs, so the result
            // never depends on the previous selection. A new input must be added to every case, or
            // it keeps whatever the last option left. A Spinner also reports its initial
            // selection, so position 0 (K.No) is applied once the view is laid out.
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                switch (pos) {
                    // K.No search: only kNoInput is enabled and gets white_bg, and every other
                    // input gets disable_bg.
                    case 0:
                        Log.e("case", "zero");
                        kNoInput.setEnabled(true);
                        meterNoInput.setEnabled(false);
                        mobileNoInput.setEnabled(false);
                        groupNoInput.setEnabled(false);
                        binderNoInput.setEnabled(false);
                        consNameInput.setEnabled(false);
                        accNoInput.setEnabled(false);
                        consumerNameInput.setEnabled(false);
                        addressInput.setEnabled(false);
                        fatherNameInput.setEnabled(false);

                        kNoInput.setBackgroundResource(R.drawable.white_bg);
                        meterNoInput.setBackgroundResource(R.drawable.disable_bg);
                        mobileNoInput.setBackgroundResource(R.drawable.disable_bg);
                        groupNoInput.setBackgroundResource(R.drawable.disable_bg);
                        binderNoInput.setBackgroundResource(R.drawable.disable_bg);
                        consNameInput.setBackgroundResource(R.drawable.disable_bg);
                        accNoInput.setBackgroundResource(R.drawable.disable_bg);
                        consumerNameInput.setBackgroundResource(R.drawable.disable_bg);
                        addressInput.setBackgroundResource(R.drawable.disable_bg);
                        fatherNameInput.setBackgroundResource(R.drawable.disable_bg);
                        // Moves the cursor straight to the one field the user can type in.
                        kNoInput.requestFocus();

                        break;

                    // Meter Number search: only meterNoInput is editable.
                    case 1:
                        Log.e("case", "one");
                        kNoInput.setEnabled(false);
                        meterNoInput.setEnabled(true);
                        mobileNoInput.setEnabled(false);
                        groupNoInput.setEnabled(false);
                        binderNoInput.setEnabled(false);
                        consNameInput.setEnabled(false);
                        accNoInput.setEnabled(false);
                        consumerNameInput.setEnabled(false);
                        addressInput.setEnabled(false);
                        fatherNameInput.setEnabled(false);

                        kNoInput.setBackgroundResource(R.drawable.disable_bg);
                        meterNoInput.setBackgroundResource(R.drawable.white_bg);
                        mobileNoInput.setBackgroundResource(R.drawable.disable_bg);
                        groupNoInput.setBackgroundResource(R.drawable.disable_bg);
                        binderNoInput.setBackgroundResource(R.drawable.disable_bg);
                        consNameInput.setBackgroundResource(R.drawable.disable_bg);
                        accNoInput.setBackgroundResource(R.drawable.disable_bg);
                        consumerNameInput.setBackgroundResource(R.drawable.disable_bg);
                        addressInput.setBackgroundResource(R.drawable.disable_bg);
                        fatherNameInput.setBackgroundResource(R.drawable.disable_bg);
                        meterNoInput.requestFocus();
                        break;

                    // Mobile number search, one of the two types that ConsumerSearchHandler
                    // answers with a pick list.
                    case 2:
                        Log.e("case", "two");
                        kNoInput.setEnabled(false);
                        meterNoInput.setEnabled(false);
                        mobileNoInput.setEnabled(true);
                        groupNoInput.setEnabled(false);
                        binderNoInput.setEnabled(false);
                        consNameInput.setEnabled(false);
                        accNoInput.setEnabled(false);
                        consumerNameInput.setEnabled(false);
                        addressInput.setEnabled(false);
                        fatherNameInput.setEnabled(false);
                        kNoInput.setBackgroundResource(R.drawable.disable_bg);
                        meterNoInput.setBackgroundResource(R.drawable.disable_bg);
                        mobileNoInput.setBackgroundResource(R.drawable.white_bg);
                        groupNoInput.setBackgroundResource(R.drawable.disable_bg);
                        binderNoInput.setBackgroundResource(R.drawable.disable_bg);
                        consNameInput.setBackgroundResource(R.drawable.disable_bg);
                        accNoInput.setBackgroundResource(R.drawable.disable_bg);
                        consumerNameInput.setBackgroundResource(R.drawable.disable_bg);
                        addressInput.setBackgroundResource(R.drawable.disable_bg);
                        fatherNameInput.setBackgroundResource(R.drawable.disable_bg);
                        mobileNoInput.requestFocus();
                        break;
                    // Account No search needs two inputs, binderNoInput and accNoInput, and
                    // enables both. Focus goes to binderNoInput first.
                    case 3:
                        Log.e("case", "three");
                        kNoInput.setEnabled(false);
                        meterNoInput.setEnabled(false);
                        mobileNoInput.setEnabled(false);
                        groupNoInput.setEnabled(false);
                        binderNoInput.setEnabled(true);
                        consNameInput.setEnabled(false);
                        accNoInput.setEnabled(true);
                        consumerNameInput.setEnabled(false);
                        addressInput.setEnabled(false);
                        fatherNameInput.setEnabled(false);
                        kNoInput.setBackgroundResource(R.drawable.disable_bg);
                        meterNoInput.setBackgroundResource(R.drawable.disable_bg);
                        mobileNoInput.setBackgroundResource(R.drawable.disable_bg);
                        groupNoInput.setBackgroundResource(R.drawable.disable_bg);
                        binderNoInput.setBackgroundResource(R.drawable.white_bg);
                        consNameInput.setBackgroundResource(R.drawable.disable_bg);
                        accNoInput.setBackgroundResource(R.drawable.white_bg);
                        consumerNameInput.setBackgroundResource(R.drawable.disable_bg);
                        addressInput.setBackgroundResource(R.drawable.disable_bg);
                        fatherNameInput.setBackgroundResource(R.drawable.disable_bg);
                        binderNoInput.requestFocus();
                        break;
                    // Consumer Name search enables three inputs, consumerNameInput, addressInput
                    // and fatherNameInput, and focuses consumerNameInput. consNameInput stays
                    // disabled here.
                    case 4:
                        kNoInput.setEnabled(false);
                        meterNoInput.setEnabled(false);
                        mobileNoInput.setEnabled(false);
                        groupNoInput.setEnabled(false);
                        binderNoInput.setEnabled(false);
                        consNameInput.setEnabled(false);
                        accNoInput.setEnabled(false);
                        consumerNameInput.setEnabled(true);
                        addressInput.setEnabled(true);
                        fatherNameInput.setEnabled(true);

                        kNoInput.setBackgroundResource(R.drawable.disable_bg);
                        meterNoInput.setBackgroundResource(R.drawable.disable_bg);
                        mobileNoInput.setBackgroundResource(R.drawable.disable_bg);
                        groupNoInput.setBackgroundResource(R.drawable.disable_bg);
                        binderNoInput.setBackgroundResource(R.drawable.disable_bg);
                        consNameInput.setBackgroundResource(R.drawable.disable_bg);
                        accNoInput.setBackgroundResource(R.drawable.disable_bg);
                        consumerNameInput.setBackgroundResource(R.drawable.white_bg);
                        fatherNameInput.setBackgroundResource(R.drawable.white_bg);
                        addressInput.setBackgroundResource(R.drawable.white_bg);
                        consumerNameInput.requestFocus();
                        break;
                }
            }
            // No inputs change, so the form keeps the state of the last selected option.
            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Submit handling lives in ClickDispatcher, which receives this fragment and the value 9.
        // Nothing in this class starts the search request itself.
        view.findViewById(R.id.submit).setOnClickListener(new ClickDispatcher(this, 9));
        return view;
    }

    /**
     * Shows searchResults in a dialog without a title bar. The list is read when the dialog is
     * built, so the handler must finish adding entries before it calls this, and it does. Submit
     * moves on to the details screen and closes the dialog.
     */
    public final void showSearchResultsDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newcustom_layout);
        // A transparent window background lets only the inflated layout's own drawing show around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        TextView submit = dialog.findViewById(R.id.submit);
        // Rows come from SearchResultAdapter over searchResults, and the LinearLayoutManager
        // stacks them vertically.
        SearchResultAdapter adapter = new SearchResultAdapter(getActivity(), searchResults);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.clickListener = new SearchResultAdapter.ResultClickListener() {
        };
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The details screen gets regVcrModel as it stands when submit is tapped. The
                // fragment transaction starts before the dialog is dismissed.
                openConsumerDetails();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Passes regVcrModel through ConsumerDetailFragment's public model field rather than an
     * arguments Bundle, then replaces whatever sits in R.id.frameLayout. addToBackStack(null) lets
     * Back pop the details screen and return to this search screen. commit() only schedules the
     * transaction, so the swap happens on a later pass of the main thread.
     */
    public final void openConsumerDetails(){
            ConsumerDetailFragment consumerDetailFragment = new ConsumerDetailFragment();
            consumerDetailFragment.model = regVcrModel;
            // getActivity() must be non-null here, so the fragment has to still be attached when
            // the click or the reply arrives.
            FragmentManager fm=getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frameLayout, consumerDetailFragment);
            ft.addToBackStack(null);
            ft.commit();
    }
}
