/*
 * Handles three clicks on the TheftFragment form, chosen by action. Action 0 marks the occupant
 * present and enables the name and relation inputs, the reverse of PanelClickListener's action 0.
 * Action 1 validates the witness inputs and adds a witness signed with the owner's
 * pendingSignature, which SaveSignatureListener sets. Any other action validates the whole form,
 * writes it into regVcrModel and opens SignatureFragment on the same model.
 */
package app.vcr;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.WitnessModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

public final class TheftFormClickListener implements View.OnClickListener {
    public final int action;
    public final TheftFragment owner;

    public TheftFormClickListener(TheftFragment fragment, int action) {
        this.action = action;
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 : {
                owner.yesLabel.setTextColor(Color.WHITE);
                owner.yesLabel.setBackgroundResource(R.drawable.orange_bg);
                owner.noLabel.setTextColor(Color.parseColor("#019be3"));
                owner.noLabel.setBackgroundResource(R.drawable.trans_bg);

                // The flag is read at submit below to decide whether name and relation are
                // required.
                owner.regVcrModel.setISOccupantPresent(true);

                owner.nameInput.setEnabled(true);
                owner.relationInput.setEnabled(true);

                owner.nameInput.setBackgroundResource(R.drawable.white_bg);
                owner.relationInput.setBackgroundResource(R.drawable.white_bg);
                break;
            }
            case 1 : {
                View view = null;
                boolean isDataMissed = false;

                // Checks run in order and stop at the first failure, so only one field shows an
                // error at a time.
                if (owner.witnessNameInput.getText().toString().equals("")) {
                    owner.witnessNameInput.setError("Please Enter Witness Name");
                    view = owner.witnessNameInput;
                    isDataMissed = true;
                } else if (owner.witnessMobileInput.getText().toString().equals("")) {
                    owner.witnessMobileInput.setError("Please Enter Witness Mobile No.");
                    view = owner.witnessMobileInput;
                    isDataMissed = true;
                } else if (owner.witnessMobileInput.getText().toString().length() == 10) {
                    if (owner.pendingSignature.isEmpty()) {
                        // A missing signature only shows a toast; isDataMissed stays false, so
                        // focus does not move and the inputs keep their text.
                        Toast.makeText(owner.getActivity(), "Please Enter Signature.", Toast.LENGTH_LONG).show();
                    } else {
                        WitnessModel witnessModel = new WitnessModel();
                        witnessModel.setWitnessName(owner.witnessNameInput.getText().toString());
                        witnessModel.setWitnessMobileNo(owner.witnessMobileInput.getText().toString());
                        witnessModel.setWitnessSignature(owner.pendingSignature);
                        owner.witnesses.add(witnessModel);

                        // After the add, size() - 1 is the new witness's position; the first
                        // witness gets index 0, which matches its place in witnesses.
                        owner.addWitnessRow(witnessModel, owner.witnesses.size() - 1);

                        owner.witnessNameInput.setText("");
                        owner.witnessMobileInput.setText("");
                        // Resetting pendingSignature forces a fresh signature for the next
                        // witness.
                        owner.pendingSignature = "";
                    }
                } else {
                    owner.witnessMobileInput.setError("Please Enter Valid Witness Mobile No.");
                    view = owner.witnessMobileInput;
                    isDataMissed = true;
                }

                if (isDataMissed) {
                    // view is always set whenever isDataMissed is true, so this call has a target.
                    view.requestFocus();
                }

                break;
            }
            default :
                boolean isValid = true;
                // When the occupant is absent, name and relation are not checked, but their
                // current text, possibly empty, is still saved below.
                if (owner.regVcrModel.isISOccupantPresent()) {
                    if (owner.nameInput.getText().toString().equals("")) {
                        owner.nameInput.setError("Please Enter Name of Person");
                        owner.nameInput.requestFocus();
                        isValid = false;
                    } else if (owner.relationInput.getText().toString().equals("")) {
                        owner.relationInput.setError("Please Enter Relationship with Occupant");
                        owner.relationInput.requestFocus();
                        isValid = false;
                    }
                }

                // a missing occupant field already shows its error; skip the other checks
                if (isValid) {
                    // Spinner position 0 counts as no selection, as does -1 when the list never
                    // loaded (offline). This offset is why the designation index below subtracts
                    // one.
                    if (owner.designationSpinner.getSelectedItemPosition() <= 0) {
                        DialogUtil.showToast("Please Select Designation of the Official", owner.getActivity());
                        isValid = false;
                    } else if (owner.witnesses.size() > 0) {
                        boolean signatureMissing = false;
                        int unsignedIndex = 0;
                        for (int i = 0; i < owner.witnesses.size(); i++) {
                            // The scan stops at the first witness with an empty signature: with A
                            // signed and B and C unsigned, the toast names B.
                            if (owner.witnesses.get(i).getWitnessSignature().isEmpty()) {
                                signatureMissing = true;
                                unsignedIndex = i;
                                break;
                            }
                        }

                        if (signatureMissing) {
                            DialogUtil.showToast("Please add signature of " + owner.witnesses.get(unsignedIndex).getWitnessName(), owner.getActivity());
                            isValid = false;
                        }
                    } else {
                        DialogUtil.showToast("Please Enter Atleast One Witness", owner.getActivity());
                        isValid = false;
                    }
                }

                if (isValid) {
                    // Position 1 maps to designations index 0; for example, position 3 reads
                    // designations.get(2).
                    int designationIndex = owner.designationSpinner.getSelectedItemPosition() - 1;
                    owner.regVcrModel.setPersonName(owner.nameInput.getText().toString());
                    owner.regVcrModel.setRelationshipWithOccupant(owner.relationInput.getText().toString());
                    owner.regVcrModel.setConsumerStatement(owner.consumerStatementInput.getText().toString());
                    owner.regVcrModel.setInvestigatingOfficerStatement(owner.officerStatementInput.getText().toString());
                    owner.regVcrModel.setOfficerDesignation(owner.designations.get(designationIndex).getDesignationID());

                    // The owner's list object itself is passed to the model.
                    owner.regVcrModel.setWitnessModels(owner.witnesses);

                    SignatureFragment signatureFragment = new SignatureFragment();
                    // SignatureFragment gets this same model object, which it needs set before its
                    // view is created.
                    signatureFragment.consumerModel = owner.regVcrModel;
                    FragmentManager fragmentManager = owner.getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frameLayout, signatureFragment);
                    // The back-stack entry lets Back return to this form with its inputs and
                    // witness list.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
        }
    }

}
