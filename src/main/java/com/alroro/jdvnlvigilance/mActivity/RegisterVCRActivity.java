/*
 * Gathers the first choices for registering a VCR and records them in one RegVCRModel: the
 * sub-division and whether the suspect is an existing consumer. Sub-division codes and names are
 * read from PreferenceUtil as pipe-separated strings into parallel lists. "Select" is put in front
 * of the names, so spinner position p maps to code p-1. The spinner can also be set from the
 * SearchView query or from the autocomplete box. Submit hides the main layout and adds
 * ConsumerSearchFragment or ConsumerFragment to the back stack, both sharing regModel. Back pops
 * that stack and shows the main layout again. Activity results for a fixed set of request codes
 * are passed to every hosted fragment.
 */
package com.alroro.jdvnlvigilance.mActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

import app.callbacks.DismissDialogClickListener;

import app.adapters.SearchAdapter;

import app.vcr.AssessedFragment;
import app.vcr.ConsumerFragment;
import app.vcr.ConsumerSearchFragment;

public class RegisterVCRActivity extends AppCompatActivity {
 
    /**
     * Points to this activity once onCreate runs; the anonymous listeners use it as their Context.
     */
    public RegisterVCRActivity activity;
    /**
     * Index i here matches index i of allSubDivisionNames, but index i+1 of subDivisionNames,
     * because that list gets "Select" at 0.
     */
    public ArrayList<String> subDivisionCodes = new ArrayList<>();
    public ArrayList<String> subDivisionNames = new ArrayList<>();
    public ArrayList<String> allSubDivisionNames = new ArrayList<>();
    public Spinner subDivisionSpinner;
    public TextView yesText, noText, headerText, yesSuspectText, noSuspectText;
    public LinearLayout mainLayout;
    public RegVCRModel regModel;
    public FragmentContainerView frameLayout;
    public SearchView  searchView;
    public AutoCompleteTextView autoCompleteView;
    /**
     * Spinner position of the last name that matched a submitted search, or -1 if nothing matched.
     */
    public int matchIndex = -1;

    @Override
    public final void onBackPressed()
    {
        // With nothing on the back stack, the default back action runs; otherwise only the top
        // fragment is popped.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (backStackEntryCount == 0) {
            super.onBackPressed();
        }
        else {
            // These two fragments are the ones submit adds straight over mainLayout, so popping
            // one must show the form again and hide the container. For any other fragment the
            // container stays visible.
            if ((currentFragment instanceof ConsumerSearchFragment) || (currentFragment instanceof ConsumerFragment)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStack();
                mainLayout.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
            }
            else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStack();
            }
        }
        // The header is reset after every back press, whichever branch ran.
        setHeaderText(getString(R.string.identify_occ));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass results of requests started from the hosted fragments on to them
        if (requestCode == 200 || requestCode == 201 || requestCode == 202 || requestCode == 300 || requestCode == 205 || requestCode == 206 || requestCode == 207 || requestCode == 208 || requestCode == 203 || requestCode == 204 || requestCode == 209 || requestCode == 211 || requestCode == 210) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_v_c_r);

        yesSuspectText = this.findViewById(R.id.yesSuspect);
        noSuspectText = this.findViewById(R.id.noSuspect);

        searchView = this.findViewById(R.id.searchView);
        subDivisionSpinner = this.findViewById(R.id.subSpinner);
        headerText = this.findViewById(R.id.headTxtVw);
        yesText = this.findViewById(R.id.yesTxtVw);
        noText = this.findViewById(R.id.noTxtVw);
        mainLayout = this.findViewById(R.id.mainLayout);
        frameLayout = this.findViewById(R.id.frameLayout);
        autoCompleteView = this.findViewById(R.id.autoCompleteTextView);

        searchView.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
 
        View backButton = this.findViewById(R.id.backImgVw);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });


        // The lists are rebuilt empty before they are filled from preferences.
        subDivisionCodes = new ArrayList<>();
        subDivisionNames = new ArrayList<>();
        regModel = new RegVCRModel();
        AssessedFragment.assessmentDone = false; // a new VCR has no assessment yet
        activity = this;
        // Until Yes or No is tapped, submit opens the consumer search.
        regModel.setExistConsumer(true);

        // The split uses a regex, so the pipe is escaped. For example "A|B" gives ["A","B"]. Codes
        // and names must have the same count and order for the position mapping to hold.
        String[] subDivCodes = PreferenceUtil.getInstance(activity).getSubDivisions().split("\\|");
        Collections.addAll(subDivisionCodes, subDivCodes);
        String[] subDivNames = PreferenceUtil.getInstance(activity).getSubDivisionName().split("\\|");
        Collections.addAll(subDivisionNames, subDivNames);
        Collections.addAll(allSubDivisionNames, subDivNames);
        // The placeholder at position 0 is what submit checks against to require a choice.
        subDivisionNames.add(0, "Select");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, R.layout.spinner_layout, R.id.txtVw, subDivisionNames);
        subDivisionSpinner.setAdapter(arrayAdapter);
        subDivisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder leaves the sub-division already stored in the model
                // unchanged. Example: position 2 stores code index 1 and name index 2, which are
                // the same entry.
                if (position != 0) {
                    regModel.setSubDivision(subDivisionCodes.get(position - 1));
                    regModel.setSubDivisionName(subDivisionNames.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A suspected case is recorded as "1". It forces a non-existing consumer with no K number,
        // highlights No, and disables both Yes and No so the consumer choice stays fixed.
        yesSuspectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesSuspectText.setTextColor(Color.WHITE);
                yesSuspectText.setBackgroundResource(R.drawable.orange_bg);
                noSuspectText.setTextColor(Color.parseColor("#019be3"));
                noSuspectText.setBackgroundResource(R.drawable.trans_bg);
                noText.setTextColor(Color.WHITE);
                noText.setBackgroundResource(R.drawable.orange_bg);
                yesText.setTextColor(Color.parseColor("#019be3"));
                yesText.setBackgroundResource(R.drawable.trans_bg);
                regModel.setIsSuspected("1");
                regModel.setExistConsumer(false);
                regModel.setKNo("");
                noText.setClickable(false);
                yesText.setClickable(false);
            }
        });
        // Records "0" and makes Yes and No tappable again. It leaves existConsumer and the look of
        // Yes/No as they were.
        noSuspectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noSuspectText.setTextColor(Color.WHITE);
                noSuspectText.setBackgroundResource(R.drawable.orange_bg);
                yesSuspectText.setTextColor(Color.parseColor("#019be3"));
                yesSuspectText.setBackgroundResource(R.drawable.trans_bg);
                regModel.setIsSuspected("0");
                noText.setClickable(true);
                yesText.setClickable(true);
            }
        });

        // Records an existing consumer; Yes and No swap highlight colours.
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesText.setTextColor(Color.WHITE);
                yesText.setBackgroundResource(R.drawable.orange_bg);
                noText.setTextColor(Color.parseColor("#019be3"));
                noText.setBackgroundResource(R.drawable.trans_bg);
                regModel.setExistConsumer(true);
            }
        });

        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noText.setTextColor(Color.WHITE);
                noText.setBackgroundResource(R.drawable.orange_bg);
                yesText.setTextColor(Color.parseColor("#019be3"));
                yesText.setBackgroundResource(R.drawable.trans_bg);
                regModel.setExistConsumer(false);
                // The K number is cleared so none carries over from the existing-consumer path.
                regModel.setKNo("");
            }
        });

        View submit = this.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the "Select" placeholder, so no fragment opens until a real
                // sub-division is chosen.
                if (subDivisionSpinner.getSelectedItemPosition() != 0) {

                    Fragment consumerFragment = null;
                    mainLayout.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.GONE);

                    // An existing consumer opens the search screen; otherwise the entry form
                    // opens. Both get the same regModel object.
                    if (regModel.isExistConsumer()) {
                        headerText.setText(getString(R.string.identify_occ));
                        headerText.setVisibility(View.VISIBLE);
                        consumerFragment = new ConsumerSearchFragment();
                        ((ConsumerSearchFragment) consumerFragment).regVcrModel = regModel;
                        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                        beginTransaction.add(R.id.frameLayout, consumerFragment);
                        // Both branches add to the back stack, which is what makes onBackPressed
                        // pop the fragment instead of leaving the activity.
                        beginTransaction.addToBackStack("Exists");
                        beginTransaction.commit();
                    } else {
                        headerText.setText(getString(R.string.identify_occ));
                        headerText.setVisibility(View.VISIBLE);
                        consumerFragment = new ConsumerFragment();
                        ((ConsumerFragment) consumerFragment).vcrModel = regModel;
                        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                        beginTransaction.add(R.id.frameLayout, consumerFragment);
                        beginTransaction.addToBackStack("Exists");
                        beginTransaction.commit();
                    }
                }
                else
                    DialogUtil.showToast("Please Select Sub Division First", activity);

            }

        });


        setHeaderText(getString(R.string.identify_occ));

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is hidden while the search field is open.
                headerText.setVisibility(View.INVISIBLE);

            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                headerText.setText(getString(R.string.identify_occ));
                headerText.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.INVISIBLE);
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both the query and each name are upper-cased, so the match is a case-insensitive
                // substring test.
                String upperQuery = query.toUpperCase();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                // Find the currently focused view, so we can grab the correct window token from it.
                View view = getCurrentFocus();
                // If no view currently has focus, create a new one, just so we can grab a window token from it
                if (view == null) {
                    view = new View(activity);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // Reset before each search. The loop does not stop at a hit, so the last matching
                // position wins. Example: names [Select, North, North East] with query "north"
                // select position 2.
                matchIndex = -1;
                for(int i=0;i<subDivisionNames.size();i++) {
                    if(subDivisionNames.get(i).toUpperCase().contains(upperQuery))
                    {
                        matchIndex = i;
                    }
                }
                if(matchIndex!=-1)
                {
                    subDivisionSpinner.setSelection(matchIndex);
                }
                else {
                    // The dialog cannot be cancelled and closes only through OK.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Oops!");
                    builder.setMessage("No results found.");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DismissDialogClickListener());
                    builder.create().show();
                }
                // Returning false leaves SearchView to take its default action after this handler.
                return false;
            }



            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // The suggestions come from the names without the "Select" placeholder.
        SearchAdapter searchAdapter = new SearchAdapter(this, allSubDivisionNames);
        autoCompleteView.setAdapter(searchAdapter);
        autoCompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                         {
                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                             {
                                                 Log.e("selecttt", (String) parent.getItemAtPosition(position));

                                                 int selected =0;
                                                 Log.e("string_selected", autoCompleteView.getText().toString());

                                                 // An exact comparison against subDivisionNames,
                                                 // which includes "Select", so the index is a spinner
                                                 // position directly. With no match, selected stays
                                                 // 0, which is the placeholder.
                                                 for (int i=0;i<subDivisionNames.size();i++)
                                                 {
                                                     if (subDivisionNames.get(i).equals(autoCompleteView.getText().toString()))
                                                     {
                                                         selected = i;
                                                     }
                                                 }

                                                 subDivisionSpinner.setSelection(selected);
                                             }
                                         }
        );

    }

    /**
     * Every header update also sets the header colour.
     */
    public final void setHeaderText(String text) {
        this.headerText.setText(text);
        this.headerText.setTextColor(Color.parseColor("#019be3"));
    }


    @Override
    public final void onResume() {
        super.onResume();
    }
}
