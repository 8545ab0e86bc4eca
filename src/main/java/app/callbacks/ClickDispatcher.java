/*
 * Routes clicks from many screens through one View.OnClickListener, picking a branch by the
 * integer action and casting the stored target to the screen or view holder that branch expects.
 * Actions 0 to 2 close or open account screens, and 3 and 4 check appliance forms and hand the
 * choice back through setResult with a "data" extra. Action 5 toggles a row's selected flag, 6
 * drops an evidence photo, and 7 and 8 start payment history and appliance selection for a VCR.
 * Action 9 checks a consumer search, then asks the server or the local tblConsumer table. Any
 * other action checks meter readings and moves on to the offence screen, so a target of the wrong
 * class for its action fails with a ClassCastException.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.adapters.ImageAdapter;
import app.adapters.ItemSelectAdapter;
import app.upload.VigilanceDatabase;
import app.vcr.AppliancesFragment;
import app.vcr.AssessedFragment;
import app.vcr.ConsumerSearchFragment;
import app.vcr.ConsumerSearchHandler;
import app.vcr.EvidenceFragment;
import app.vcr.MeterReadingFragment;
import app.vcr.OffenceFragment;
import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.ChangeActivity;
import com.alroro.jdvnlvigilance.mActivity.ForgotActivity;
import com.alroro.jdvnlvigilance.mActivity.LoginActivity;
import com.alroro.jdvnlvigilance.mActivity.PaymentHistory;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceActivity;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceCopyActivity;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceNewActivity;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;
import com.alroro.jdvnlvigilance.mModel.ConsumerModel;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;
import com.alroro.jdvnlvigilance.mModel.TariffAppModel;
import com.alroro.jdvnlvigilance.mUtils.CheckInternetUtil;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.MobileUtils;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import java.util.ArrayList;

/**
 * Holds one action code and one target for its whole life, so each clickable view gets its own
 * instance built with the pair it needs.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the switch branch in onClick; values 0 to 9 have their own cases and every other
     * value, negative ones included, runs the meter-reading branch.
     */
    public final int action;
    /**
     * Kept as Object and cast inside each case, so the caller must pass the screen, fragment or
     * view holder that matches the action.
     */
    public final Object target;

    /**
     * The clicked view is never read; everything comes from the target's fields and widgets.
     */
    @Override
    public final void onClick(View view) {
        // Used only by the consumer search: it starts at 1 and any field that fails validation
        // sets it to 0, which skips both the online and offline search.
        int valid = 1;
        // Default consumption for the meter-reading branch, kept when the consumption view is
        // blank or holds only whitespace.
        String consumption = "0";
        // Already holds the tariff message for the first check in case 3; later checks there
        // overwrite it before showing their own toast.
        String toastMessage = "Please Select Tariff";
        // Stays -1 when the offense is not "126", "135" or "138", and case 8 then sends no offense
        // or mode extras.
        int offenseIndex = -1;
        // Serves two roles: cases 3 and default set it to 1 as a "all checks passed" flag, and
        // case 4 uses it as the loop counter starting from 0.
        int index = 0;
        switch (this.action) {
            case 0:
            {
                // Closing ChangeActivity returns the user to whatever screen sits under it in the
                // task.
                Activity host = ((ChangeActivity) this.target);
                host.finish();
                return;
            }
            case 1:
            {
                Activity host = ((ForgotActivity) this.target);
                host.finish();
                return;
            }
            case 2:
            {
                LoginActivity host = ((LoginActivity) this.target);
                // Starts the forgot-password screen from the login screen, using the activity's
                // own self reference as the Context.
                host.startActivity(new Intent(host.self, ForgotActivity.class));
                return;
            }
            case 3:
            {
                // Checks the fields in a fixed order (tariff, appliance, load, appliance name,
                // quantity, load unit) and reports only the first failure, by toast or by a field
                // error with focus; position 0 of each spinner is treated as the unselected
                // prompt.
                SelectApplianceActivity host = ((SelectApplianceActivity) this.target);
                SelectApplianceActivity activity;
                if (host.tariffSpinner.getSelectedItemPosition() == 0) {
                    activity = host.activity;
                    DialogUtil.showToast(toastMessage, activity);
                } else if (host.applianceSpinner.getSelectedItemPosition() != 0) {
                    View focusView;
                    // The load is compared as text, so only "" and "0" are rejected; a value such
                    // as "0.0" or "00" passes this check.
                    if (!host.loadField.getText().toString().equals("") && !host.loadField.getText().toString().equals("0")) {
                        // The free-text appliance name is required only while applianceLayout is
                        // visible.
                        if (host.applianceLayout.getVisibility() == View.VISIBLE && host.applianceField.getText().toString().equals("")) {
                            host.applianceField.setError("Please Enter Appliance Name");
                            focusView = host.applianceField;
                            focusView.requestFocus();
                        } else if (!host.quantityField.getText().toString().equals("") && !host.quantityField.getText().toString().equals("0")) {
                            if (host.loadSpinner.getSelectedItemPosition() == 0) {
                                activity = host.activity;
                                toastMessage = "Please Select Load Unit";
                                DialogUtil.showToast(toastMessage, activity);
                            } else {
                                // Reached only when every earlier check passed; the model is built
                                // and the activity closed below only in that case.
                                index = 1;
                            }
                        } else {
                            host.quantityField.setError("Please Enter Appliance Quantity");
                            focusView = host.quantityField;
                            focusView.requestFocus();
                        }
                    } else {
                        host.loadField.setError("Please Enter Appliance Load");
                        focusView = host.loadField;
                        focusView.requestFocus();
                    }
                } else {
                    activity = host.activity;
                    toastMessage = "Please Select Appliance";
                    DialogUtil.showToast(toastMessage, activity);
                }
                if (index != 0) {
                    host.tariffAppModel = new TariffAppModel();
                    // Subtracting 1 skips the prompt at position 0: a tariff picked at spinner
                    // position 3 reads tariffModels.get(2).
                    int tariffIndex = host.tariffSpinner.getSelectedItemPosition() - 1;
                    host.tariffAppModel.setTariffName(host.tariffModels.get(tariffIndex).getTariffName());
                    host.tariffAppModel.setTariffCode(host.tariffModels.get(tariffIndex).getTariffCode());
                    host.tariffAppModel.setAppliance(host.applianceSpinner.getSelectedItem().toString());
                    // An "Other" appliance, matched without regard to case, carries the typed
                    // name; any other choice stores an empty string instead.
                    if (host.applianceSpinner.getSelectedItem().toString().equalsIgnoreCase("Other")) {
                        host.tariffAppModel.setOtherAppliance(host.applianceField.getText().toString());
                    } else {
                        host.tariffAppModel.setOtherAppliance("");
                    }
                    host.tariffAppModel.setLoadValue(host.loadField.getText().toString());
                    host.tariffAppModel.setLoadUnit(host.loadSpinner.getSelectedItem().toString());
                    host.tariffAppModel.setQuantity(host.quantityField.getText().toString());
                    host.tariffAppModel.setLoadConnected(host.connectedLoadField.getText().toString());
                    // The result intent has no target component; it only carries the extra back to
                    // the screen that started this activity.
                    Intent intent = new Intent();
                    intent.putExtra("data", host.tariffAppModel);
                    // The model travels in the "data" extra.
                    host.setResult(Activity.RESULT_OK, intent);
                    host.finish();
                }
                return;
            }
            case 4:
            {
                // Runs the same kind of checks as case 3 but on a list: a tariff must be picked,
                // the shared appliance list must not be empty, and the name field must be filled
                // while appLayout is visible.
                SelectApplianceCopyActivity host = ((SelectApplianceCopyActivity) this.target);
                int proceed;
                if (host.tariffSpinner.getSelectedItemPosition() == 0) {
                    DialogUtil.showToast("Please Select Tariff", host.selfActivity);
                    proceed = 0;
                } else if (SelectApplianceCopyActivity.existingAppliances.size() == 0) {
                    Log.e("hereornot", "" + SelectApplianceCopyActivity.existingAppliances.size());
                    Toast.makeText(host.selfActivity, "Please select appliance.", Toast.LENGTH_LONG);
                    proceed = 0;
                } else if (host.appLayout.getVisibility() != View.VISIBLE || !host.applianceField.getText().toString().equals("")) {
                    proceed = 1;
                } else {
                    host.applianceField.setError("Please Enter Appliance Name");
                    host.applianceField.requestFocus();
                    proceed = 0;
                }
                if (proceed != 0) {
                    Log.e("selected_list_submit", "" + SelectApplianceCopyActivity.existingAppliances.size());
                    // Logs six fields of every collected appliance before the list is returned;
                    // index starts at 0 from its declaration.
                    for (; index < SelectApplianceCopyActivity.existingAppliances.size(); index++) {
                        Log.e("selected_list", SelectApplianceCopyActivity.existingAppliances.get(index).getAppliance() + "-----1");
                        Log.e("selected_list", SelectApplianceCopyActivity.existingAppliances.get(index).getLoadUnit() + "-----2");
                        Log.e("selected_list", SelectApplianceCopyActivity.existingAppliances.get(index).getLoadValue() + "-----3");
                        Log.e("selected_list", SelectApplianceCopyActivity.existingAppliances.get(index).getSelected() + "-----4");
                        Log.e("selected_list", SelectApplianceCopyActivity.existingAppliances.get(index).getConnectedLoad() + "-----5");
                        Log.e("selected_list", SelectApplianceCopyActivity.existingAppliances.get(index).getQuantity() + "-----6");
                    }
                    Intent intent = new Intent();
                    // The whole collected list goes back under "data", unlike case 3, which
                    // returns a single model.
                    intent.putExtra("data", SelectApplianceCopyActivity.existingAppliances);
                    host.setResult(Activity.RESULT_OK, intent);
                    host.finish();
                } else if (SelectApplianceCopyActivity.existingAppliances.size() == 0) {
                    Toast.makeText(host.getApplicationContext(), "Please select appliance.", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 5:
            {
                // Flips the selected flag, stored as a string, of the row this holder shows, found
                // by its current adapter position.
                ItemSelectAdapter.ItemSelectViewHolder host = ((ItemSelectAdapter.ItemSelectViewHolder) this.target);
                String selectedValue;
                ApplianceModel model;
                // A blank flag or "false" becomes "true", and any other value becomes "false": ""
                // gives "true", "False" gives "true", "true" gives "false"; every comparison
                // ignores case.
                if (!host.adapter.appliances.get(host.getAdapterPosition()).getSelected().equalsIgnoreCase("")) {
                    String selected = host.adapter.appliances.get(host.getAdapterPosition()).getSelected();
                    selectedValue = "false";
                    if (!selected.equalsIgnoreCase("false")) {
                        model = host.adapter.appliances.get(host.getAdapterPosition());
                    } else {
                        model = host.adapter.appliances.get(host.getAdapterPosition());
                        selectedValue = "true";
                    }
                } else {
                    model = host.adapter.appliances.get(host.getAdapterPosition());
                    selectedValue = "true";
                }
                model.setSelected(selectedValue);
                // Redraws the whole list so the toggled row shows its new state.
                host.adapter.notifyDataSetChanged();
                return;
            }
            case 6:
            {
                // Deletes the tapped photo from both lists the evidence fragment keeps, so the
                // grid and the queued images stay in step.
                ImageAdapter.ImageViewHolder host = ((ImageAdapter.ImageViewHolder) this.target);
                int position = host.getAdapterPosition();
                // The adapter's click listener is cast to EvidenceFragment, so this case only
                // works for adapters created by that fragment.
                EvidenceFragment fragment = ((EvidenceFragment) host.adapter.clickListener);
                // photoBitmaps holds only photos, after a null at index 0; imageLists also queues
                // thumb, document and mobile-action images, so the position-th "image" entry goes.
                fragment.photoBitmaps.remove(position);
                // The ++photo side effect runs only when the type equals "image", because && stops
                // first; with position 2 and types [thumb, image, document, image], the entry at i
                // = 3 is removed, and if fewer "image" entries exist nothing is removed.
                for (int i = 0, photo = 0; i < fragment.imageLists.size(); i++) {
                    if ("image".equals(fragment.imageLists.get(i).getImagetype()) && ++photo == position) {
                        fragment.imageLists.remove(i);
                        break;
                    }
                }
                // Only the photo adapter is refreshed after both removals.
                fragment.photoAdapter.notifyDataSetChanged();
                return;
            }
            case 7:
            {
                AssessedFragment host = ((AssessedFragment) this.target);
                // Opens the payment history for the consumer, passing the VCR's K.No under "kno".
                Intent intent = new Intent(host.getActivity(), PaymentHistory.class);
                intent.putExtra("kno", host.vcrModel.getKNo());
                host.startActivity(intent);
                return;
            }
            case 8:
            {
                AppliancesFragment host = ((AppliancesFragment) this.target);
                // Opens appliance selection for the VCR, always passing its number under "vcrid"
                // and adding offense and theft mode only for known offenses.
                Intent intent = new Intent(host.getActivity(), SelectApplianceNewActivity.class);
                intent.putExtra("vcrid", host.vcrModel.getVcrNo());
                String offense = host.vcrModel.getOffense();
                // Matches the offense the way a string switch does: compare the hash first, then
                // confirm with equals, since different strings can share a hash; "135" gives
                // offenseIndex 1.
                int hashCode = offense.hashCode();
                if (hashCode != 48693) {
                    if (hashCode != 48723) {
                        if (hashCode == 48726 && offense.equals("138")) {
                            offenseIndex = 2;
                        }
                    } else if (offense.equals("135")) {
                        offenseIndex = 1;
                    }
                } else if (offense.equals("126")) {
                    offenseIndex = 0;
                }
                String theftMode;
                // Each known offense sends "u/s " plus its code and the theft mode stored for that
                // section; for "138" that is "u/s 138" with getTheftMode138.
                if (offenseIndex != 0) {
                    if (offenseIndex != 1) {
                        if (offenseIndex == 2) {
                            intent.putExtra("offense", "u/s " + host.vcrModel.getOffense());
                            theftMode = host.vcrModel.getTheftMode138();
                            intent.putExtra("mode", theftMode);
                        }
                    } else {
                        intent.putExtra("offense", "u/s " + host.vcrModel.getOffense());
                        theftMode = host.vcrModel.getTheftMode135();
                        intent.putExtra("mode", theftMode);
                    }
                } else {
                    intent.putExtra("offense", "u/s " + host.vcrModel.getOffense());
                    theftMode = host.vcrModel.getTheftMode126();
                    intent.putExtra("mode", theftMode);
                }
                // Started from the fragment with request code 300, so the result comes back to
                // this fragment's onActivityResult under that code.
                host.startActivityForResult(intent, 300);
                return;
            }
            case 9:
            {
                // Validates the field set that belongs to the chosen search type, then searches
                // online when connected and in the local database otherwise.
                ConsumerSearchFragment host = ((ConsumerSearchFragment) this.target);
                // Leaving this labeled block through break validate means the field was valid;
                // falling out of an error branch instead sets its error, focuses it and clears
                // valid.
                validate:
                {
                    View focusView;
                    // Search by K.No needs text whose trimmed length is at least 12; "12345678901"
                    // has 11 characters and is rejected as not valid.
                    if (host.searchSpinner.getSelectedItemPosition() == 0) {
                        TextView errorField;
                        String message;
                        if (host.kNoInput.getText().toString().equals("")) {
                            errorField = host.kNoInput;
                            message = "Please Enter K.No";
                        } else {
                            if (host.kNoInput.getText().toString().trim().length() >= 12) {
                                break validate;
                            }
                            errorField = host.kNoInput;
                            message = "Please Enter Valid K.No";
                        }
                        errorField.setError(message);
                        focusView = host.kNoInput;
                        focusView.requestFocus();
                        valid = 0;
                    } else if (host.searchSpinner.getSelectedItemPosition() == 1) {
                        TextView errorField;
                        String message;
                        if (host.meterNoInput.getText().toString().equals("")) {
                            errorField = host.meterNoInput;
                            message = "Please Enter Meter Number";
                        } else {
                            // A meter number needs at least 4 characters after trimming.
                            if (host.meterNoInput.getText().toString().trim().length() >= 4) {
                                break validate;
                            }
                            errorField = host.meterNoInput;
                            message = "Please Enter Valid Meter Number";
                        }
                        errorField.setError(message);
                        focusView = host.meterNoInput;
                        focusView.requestFocus();
                        valid = 0;
                    } else if (host.searchSpinner.getSelectedItemPosition() == 2) {
                        TextView errorField;
                        String message;
                        if (host.mobileNoInput.getText().toString().equals("")) {
                            errorField = host.mobileNoInput;
                            message = "Please Enter Mobile Number";
                        } else {
                            // A mobile number needs at least 10 trimmed characters and must also
                            // pass MobileUtils.isValid, which is given the untrimmed text.
                            if (host.mobileNoInput.getText().toString().trim().length() >= 10 && MobileUtils.isValid(host.mobileNoInput.getText().toString())) {
                                break validate;
                            }
                            errorField = host.mobileNoInput;
                            message = "Please Enter Valid Mobile Number";
                        }
                        errorField.setError(message);
                        focusView = host.mobileNoInput;
                        focusView.requestFocus();
                        valid = 0;
                    } else if (host.searchSpinner.getSelectedItemPosition() == 3) {
                        // Binder search requires the binder number and the account number; the
                        // group number is sent without being checked.
                        if (host.binderNoInput.getText().toString().equals("")) {
                            host.binderNoInput.setError("Please Enter Binder Number");
                            focusView = host.binderNoInput;
                            focusView.requestFocus();
                            valid = 0;
                        } else if (host.accNoInput.getText().toString().equals("")) {
                            host.accNoInput.setError("Please Enter Account No");
                            focusView = host.accNoInput;
                            focusView.requestFocus();
                            valid = 0;
                        }
                    } else if (host.searchSpinner.getSelectedItemPosition() == 4) {
                        // Name search requires consumer name, father's name and address, checked
                        // in that order.
                        if (host.consumerNameInput.getText().toString().equals("")) {
                            host.consumerNameInput.setError("Please Enter Consumer Name");
                            focusView = host.consumerNameInput;
                            focusView.requestFocus();
                            valid = 0;
                        } else if (host.fatherNameInput.getText().toString().equals("")) {
                            host.fatherNameInput.setError("Please Enter Father Name");
                            focusView = host.fatherNameInput;
                            focusView.requestFocus();
                            valid = 0;
                        } else if (host.addressInput.getText().toString().equals("")) {
                            host.addressInput.setError("Please Enter Address");
                            focusView = host.addressInput;
                            focusView.requestFocus();
                            valid = 0;
                        }
                    }
                }
                if (valid != 0) {
                    if (CheckInternetUtil.isConnected(host.getActivity())) {
                        // Online: ask the server
                        host.searchResults.clear();
                        // The progress dialog is handed to ConsumerSearchHandler together with the
                        // fragment.
                        Dialog dialog = DialogUtil.progressDialog(host.getActivity());
                        // Every request carries the method code, the API key, the signed-in user's
                        // contact id and the sub-division as office code.
                        RequestParams params = new RequestParams("method", "5");
                        params.put("v", Constants.getAPIKey());
                        params.put("userid", PreferenceUtil.getInstance(host.getActivity()).getContactId());
                        params.put("officecode", host.regVcrModel.getSubDivision());
                        // The labeled blocks fill in blanks for every key the branch did not set:
                        // K.No, meter and mobile fall out of both blocks and get the binder, name,
                        // account, father and address blanks; binder search breaks inner and gets
                        // only the father and address blanks.
                        outer:
                        {
                            inner:
                            {
                                if (host.searchSpinner.getSelectedItemPosition() == 0) {
                                    params.put("SearchBy", "Kno");
                                    params.put("Kno", host.kNoInput.getText().toString());
                                    params.put("MeterNo", "");
                                    params.put("MobileNo", "");
                                } else if (host.searchSpinner.getSelectedItemPosition() != 1) {
                                    if (host.searchSpinner.getSelectedItemPosition() != 2) {
                                        if (host.searchSpinner.getSelectedItemPosition() == 3) {
                                            params.put("SearchBy", "BinderAccount");
                                            params.put("Kno", "");
                                            params.put("MeterNo", "");
                                            params.put("MobileNo", "");
                                            params.put("BinderGroup", host.groupNoInput.getText().toString());
                                            params.put("BinderCode", host.binderNoInput.getText().toString());
                                            params.put("ConsumerName", "");
                                            params.put("AccountNo", host.accNoInput.getText().toString());
                                            break inner;
                                        }
                                        // The name-and-address search sets every key itself and
                                        // then breaks outer; a spinner position past 4 also breaks
                                        // outer without setting SearchBy.
                                        if (host.searchSpinner.getSelectedItemPosition() == 4) {
                                            params.put("SearchBy", "fatherAddress");
                                            params.put("Kno", "");
                                            params.put("MeterNo", "");
                                            params.put("MobileNo", "");
                                            params.put("BinderGroup", "");
                                            params.put("BinderCode", "");
                                            params.put("ConsumerName", host.consumerNameInput.getText().toString());
                                            params.put("AccountNo", "");
                                            params.put("fathername", host.fatherNameInput.getText().toString());
                                            params.put("address", host.addressInput.getText().toString());
                                        }
                                        break outer;
                                    }
                                    params.put("SearchBy", "MobileNo");
                                    params.put("Kno", "");
                                    params.put("MeterNo", "");
                                    params.put("MobileNo", host.mobileNoInput.getText().toString());
                                } else {
                                    params.put("SearchBy", "MeterNo");
                                    params.put("Kno", "");
                                    params.put("MeterNo", host.meterNoInput.getText().toString());
                                    params.put("MobileNo", "");
                                }
                                params.put("BinderGroup", "");
                                params.put("BinderCode", "");
                                params.put("ConsumerName", "");
                                params.put("AccountNo", "");
                            }
                            params.put("fathername", "");
                            params.put("address", "");
                        }
                        // RequestParams.toString renders the params as an encoded query string,
                        // appended to the listener page and sent as a GET.
                        String url = Constants.BASE_URL + "mobilelistener.aspx?" + params.toString();
                        Constants.getClient().get(host.getActivity(), url, new ConsumerSearchHandler(host, dialog));
                    } else {
                        // Offline: search the local consumer table
                        ArrayList<RegVCRModel> list;
                        // Name search matches each of address, consumer name and father's name
                        // (COName) anywhere in the column by wrapping the input in %; "Ram"
                        // matches "Ramesh"; the office code must match exactly.
                        if (host.searchSpinner.getSelectedItemPosition() == 4) {
                            host.searchResults = new ArrayList<>();
                            SQLiteOpenHelper database = host.consumerDb;
                            String nameValue = host.consumerNameInput.getText().toString();
                            String fatherValue = host.fatherNameInput.getText().toString();
                            String addressValue = host.addressInput.getText().toString();
                            String subDivision = host.regVcrModel.getSubDivision();
                            list = new ArrayList<>();
                            String query = "SELECT * FROM tblConsumer WHERE Address LIKE ? AND ConsumerName LIKE ? AND COName LIKE ? AND OfficeCode=?";
                            SQLiteDatabase readableDatabase = database.getReadableDatabase();
                            Cursor cursor = readableDatabase.rawQuery(query, new String[]{"%" + addressValue + "%", "%" + nameValue + "%", "%" + fatherValue + "%", String.valueOf(subDivision)});
                            // Each matching row is copied into a new RegVCRModel by column name;
                            // the OldVcrNo and OldVcrDate columns fill the previous VCR fields.
                            while (cursor.moveToNext()) {
                                RegVCRModel model = new RegVCRModel();
                                model.setKNo(cursor.getString(cursor.getColumnIndex("KNo")));
                                model.setOfficeCode(cursor.getString(cursor.getColumnIndex("OfficeCode")));
                                model.setBinderCode(cursor.getString(cursor.getColumnIndex("BinderCode")));
                                model.setAccountNo(cursor.getString(cursor.getColumnIndex("AccountNo")));
                                model.setBinderGroup(cursor.getString(cursor.getColumnIndex("BinderGroup")));
                                model.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
                                model.setConsumerName(cursor.getString(cursor.getColumnIndex("ConsumerName")));
                                model.setCOName(cursor.getString(cursor.getColumnIndex("COName")));
                                model.setMeterNo(cursor.getString(cursor.getColumnIndex("MeterNo")));
                                model.setTariffCode(cursor.getString(cursor.getColumnIndex("TariffCode")));
                                model.setIsUrban(cursor.getString(cursor.getColumnIndex("IsUrban")));
                                model.setSanctionedLoad(cursor.getString(cursor.getColumnIndex("SanctionedLoad")));
                                model.setConnectedLoad(cursor.getString(cursor.getColumnIndex("ConnectedLoad")));
                                model.setContractDemand(cursor.getString(cursor.getColumnIndex("ContractDemand")));
                                model.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
                                model.setDistrict(cursor.getString(cursor.getColumnIndex("District")));
                                model.setCircle(cursor.getString(cursor.getColumnIndex("Circle")));
                                model.setDiv(cursor.getString(cursor.getColumnIndex("Div")));
                                model.setMF(cursor.getString(cursor.getColumnIndex("MF")));
                                model.setCTRatio(cursor.getString(cursor.getColumnIndex("CTRatio")));
                                model.setPreviousKWH(cursor.getString(cursor.getColumnIndex("PreviousKWH")));
                                model.setPreviousKVAH(cursor.getString(cursor.getColumnIndex("PreviousKVAH")));
                                model.setPreviousReadDate(cursor.getString(cursor.getColumnIndex("PreviousReadDate")));
                                model.setPreviousVcrNo(cursor.getString(cursor.getColumnIndex("OldVcrNo")));
                                model.setPreviousVcrDate(cursor.getString(cursor.getColumnIndex("OldVcrDate")));
                                model.setServiceStatus(cursor.getString(cursor.getColumnIndex("ServiceStatus")));
                                list.add(model);
                            }
                            // The cursor is closed before its database handle, after all rows are
                            // read.
                            cursor.close();
                            readableDatabase.close();
                        } else {
                            // K.No, meter and binder searches expect one consumer and fill the
                            // fragment's own model directly; mobile search, like name search, may
                            // return several rows for the user to choose from.
                            if (host.searchSpinner.getSelectedItemPosition() != 2) {
                                // This empty model stays in place if the spinner position matches
                                // none of the three branches below.
                                ConsumerModel model = new ConsumerModel();
                                if (host.searchSpinner.getSelectedItemPosition() == 0) {
                                    model = host.consumerDb.findConsumer(host.kNoInput.getText().toString(), host.regVcrModel.getSubDivision());
                                } else if (host.searchSpinner.getSelectedItemPosition() == 1) {
                                    VigilanceDatabase database = host.consumerDb;
                                    String meterNo = host.meterNoInput.getText().toString();
                                    String subDivision = host.regVcrModel.getSubDivision();
                                    String query = "SELECT * FROM tblConsumer WHERE MeterNo=? AND OfficeCode=?";
                                    SQLiteDatabase readableDatabase = database.getReadableDatabase();
                                    // cursorToConsumer turns the query cursor into one
                                    // ConsumerModel, and the database handle is closed afterwards.
                                    model = database.cursorToConsumer(readableDatabase.rawQuery(query, new String[]{meterNo, String.valueOf(subDivision)}));
                                    readableDatabase.close();
                                } else if (host.searchSpinner.getSelectedItemPosition() == 3) {
                                    VigilanceDatabase database = host.consumerDb;
                                    String binderCode = host.binderNoInput.getText().toString();
                                    String accountNo = host.accNoInput.getText().toString();
                                    String subDivision = host.regVcrModel.getSubDivision();
                                    String query = "SELECT * FROM tblConsumer WHERE BinderCode=? AND AccountNo=? AND OfficeCode=?";
                                    SQLiteDatabase readableDatabase = database.getReadableDatabase();
                                    model = database.cursorToConsumer(readableDatabase.rawQuery(query, new String[]{binderCode, accountNo, String.valueOf(subDivision)}));
                                    readableDatabase.close();
                                }
                                // A non-null consumer name counts as found; the record is copied
                                // field by field into the shared regVcrModel before the details
                                // screen opens.
                                if (model.getConsumerName() != null) {
                                    host.regVcrModel.setKNo(model.getKNo());
                                    host.regVcrModel.setOfficeCode(model.getOfficeCode());
                                    host.regVcrModel.setBinderCode(model.getBinderCode());
                                    host.regVcrModel.setAccountNo(model.getAccountNo());
                                    host.regVcrModel.setBinderGroup(model.getBinderGroup());
                                    host.regVcrModel.setMobileNo(model.getMobileNo());
                                    host.regVcrModel.setConsumerName(model.getConsumerName());
                                    host.regVcrModel.setCOName(model.getCOName());
                                    host.regVcrModel.setMeterNo(model.getMeterNo());
                                    host.regVcrModel.setTariffCode(model.getTariffCode());
                                    host.regVcrModel.setIsUrban(model.getIsUrban());
                                    host.regVcrModel.setSanctionedLoad(model.getSanctionedLoad());
                                    host.regVcrModel.setConnectedLoad(model.getConnectedLoad());
                                    host.regVcrModel.setContractDemand(model.getContractDemand());
                                    host.regVcrModel.setAddress(model.getAddress());
                                    host.regVcrModel.setDiv(model.getDiv());
                                    host.regVcrModel.setCircle(model.getCircle());
                                    host.regVcrModel.setMF(model.getMF());
                                    host.regVcrModel.setCTRatio(model.getCTRatio());
                                    host.regVcrModel.setPreviousKWH(model.getPreviousKWH());
                                    host.regVcrModel.setPreviousKVAH(model.getPreviousKVAH());
                                    host.regVcrModel.setPreviousReadDate(model.getPreviousReadDate());
                                    // The consumer's OldVcrNo and OldVcrDate become the previous
                                    // VCR number and date on the VCR model.
                                    host.regVcrModel.setPreviousVcrNo(model.getOldVcrNo());
                                    host.regVcrModel.setPreviousVcrDate(model.getOldVcrDate());
                                    host.regVcrModel.setServiceStatus(model.getServiceStatus());
                                    host.openConsumerDetails();
                                    return;
                                }
                                // Any lookup that leaves the consumer name null ends here, with a
                                // prompt to retry while online.
                                DialogUtil.showDialogOK("Alert!", "Consumer not found, Please try online", host.getActivity());
                                return;
                            }
                            // Mobile search uses an exact match on MobileNo within the office
                            // code, then builds one RegVCRModel per row in the same way as the
                            // name search.
                            host.searchResults = new ArrayList<>();
                            SQLiteOpenHelper database = host.consumerDb;
                            String mobileNo = host.mobileNoInput.getText().toString();
                            String subDivision = host.regVcrModel.getSubDivision();
                            list = new ArrayList<>();
                            String query = "SELECT * FROM tblConsumer WHERE MobileNo=? AND OfficeCode=?";
                            SQLiteDatabase readableDatabase = database.getReadableDatabase();
                            Cursor cursor = readableDatabase.rawQuery(query, new String[]{mobileNo, String.valueOf(subDivision)});
                            while (cursor.moveToNext()) {
                                RegVCRModel model = new RegVCRModel();
                                model.setKNo(cursor.getString(cursor.getColumnIndex("KNo")));
                                model.setOfficeCode(cursor.getString(cursor.getColumnIndex("OfficeCode")));
                                model.setBinderCode(cursor.getString(cursor.getColumnIndex("BinderCode")));
                                model.setAccountNo(cursor.getString(cursor.getColumnIndex("AccountNo")));
                                model.setBinderGroup(cursor.getString(cursor.getColumnIndex("BinderGroup")));
                                model.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
                                model.setConsumerName(cursor.getString(cursor.getColumnIndex("ConsumerName")));
                                model.setCOName(cursor.getString(cursor.getColumnIndex("COName")));
                                model.setMeterNo(cursor.getString(cursor.getColumnIndex("MeterNo")));
                                model.setTariffCode(cursor.getString(cursor.getColumnIndex("TariffCode")));
                                model.setIsUrban(cursor.getString(cursor.getColumnIndex("IsUrban")));
                                model.setSanctionedLoad(cursor.getString(cursor.getColumnIndex("SanctionedLoad")));
                                model.setConnectedLoad(cursor.getString(cursor.getColumnIndex("ConnectedLoad")));
                                model.setContractDemand(cursor.getString(cursor.getColumnIndex("ContractDemand")));
                                model.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
                                model.setDistrict(cursor.getString(cursor.getColumnIndex("District")));
                                model.setCircle(cursor.getString(cursor.getColumnIndex("Circle")));
                                model.setDiv(cursor.getString(cursor.getColumnIndex("Div")));
                                model.setMF(cursor.getString(cursor.getColumnIndex("MF")));
                                model.setCTRatio(cursor.getString(cursor.getColumnIndex("CTRatio")));
                                model.setPreviousKWH(cursor.getString(cursor.getColumnIndex("PreviousKWH")));
                                model.setPreviousKVAH(cursor.getString(cursor.getColumnIndex("PreviousKVAH")));
                                model.setPreviousReadDate(cursor.getString(cursor.getColumnIndex("PreviousReadDate")));
                                model.setPreviousVcrNo(cursor.getString(cursor.getColumnIndex("OldVcrNo")));
                                model.setPreviousVcrDate(cursor.getString(cursor.getColumnIndex("OldVcrDate")));
                                model.setServiceStatus(cursor.getString(cursor.getColumnIndex("ServiceStatus")));
                                list.add(model);
                            }
                            cursor.close();
                            readableDatabase.close();
                        }
                        // No match gets the same message as the single-consumer searches.
                        if (list.isEmpty()) {
                            DialogUtil.showDialogOK("Alert!", "Consumer not found, Please try online", host.getActivity());
                            return;
                        }
                        // The offline matches replace the fragment's result list, and the
                        // selection dialog is shown from it.
                        host.searchResults = list;
                        host.showSearchResultsDialog();
                    }
                }
                return;
            }
            default:
            {
                // Checks the meter readings, writes them into the fragment's model and then
                // replaces the screen with the offence form.
                MeterReadingFragment host = ((MeterReadingFragment) this.target);
                TextView errorField;
                String message;
                View focusView;
                // The multiplying factor is required unless the meter status is "MNF", matched
                // without regard to case.
                if (!host.model.getMeterStatus().equalsIgnoreCase("MNF") && host.multiplyingFactorInput.getText().toString().equals("")) {
                    errorField = host.multiplyingFactorInput;
                    message = "Please Enter MF";
                    errorField.setError(message);
                    focusView = host.multiplyingFactorInput;
                    focusView.requestFocus();
                } else if (host.currentKwhInput.getText().toString().length() != 0 && host.model.getMeterStatus().equalsIgnoreCase("OK") && host.apiKwh.length() > 0 && host.model.isExistConsumer() && (host.model.getServiceStatus().equalsIgnoreCase("P") || host.model.getServiceStatus().equalsIgnoreCase("D")) && Double.parseDouble(host.currentKwhInput.getText().toString()) < Double.parseDouble(host.apiKwh)) {
                    host.currentKwhInput.setError("Current reading should not be less than previous reading.");
                    focusView = host.currentKwhInput;
                    focusView.requestFocus();
                } else if (host.apiKwh.length() <= 0 || host.currentKwhInput.getText().toString().length() <= 0 || !(Double.parseDouble(host.currentKwhInput.getText().toString()) > Double.parseDouble(host.apiKwh)) || !(Double.parseDouble(host.multiplyingFactorInput.getText().toString()) <= 0.0)) {
                    index = 1;
                } else {
                    errorField = host.multiplyingFactorInput;
                    message = "MF must be greater than 0.";
                    errorField.setError(message);
                    focusView = host.multiplyingFactorInput;
                    focusView.requestFocus();
                }
                if (index != 0) {
                    // Blank optional fields (CT ratio, CT multiplier, dial factor, readings, MDI)
                    // are stored as "0" rather than left empty.
                    if (host.ctRatioInput.getText().toString().equals("")) {
                        host.model.setCtRatio("0");
                    } else {
                        host.model.setCtRatio(host.ctRatioInput.getText().toString());
                    }
                    if (host.ctMultiplierInput.getText().toString().equals("")) {
                        host.model.setCtMultiplier("0");
                    } else {
                        host.model.setCtMultiplier(host.ctMultiplierInput.getText().toString());
                    }
                    if (host.dialFactorInput.getText().toString().equals("")) {
                        host.model.setDialFactor("0");
                    } else {
                        host.model.setDialFactor(host.dialFactorInput.getText().toString());
                    }
                    // The MF is stored exactly as typed, with no "0" default like the fields
                    // around it.
                    host.model.setmFactor(host.multiplyingFactorInput.getText().toString());
                    if (host.currentKwhInput.getText().length() == 0) {
                        host.model.setCurrKWH("0");
                    } else {
                        host.model.setCurrKWH(host.currentKwhInput.getText().toString());
                    }
                    if (host.currentKvahInput.getText().toString().equals("")) {
                        host.model.setCurrKVAH("0");
                    } else {
                        host.model.setCurrKVAH(host.currentKvahInput.getText().toString());
                    }
                    if (host.currentMdiInput.getText().toString().equals("")) {
                        host.model.setCurrMDI("0");
                    } else {
                        host.model.setCurrMDI(host.currentMdiInput.getText().toString());
                    }
                    RegVCRModel vcrModel;
                    // The consumption text is stored untrimmed when present; when blank or
                    // whitespace the default "0" is kept.
                    if (host.consumptionView.getText().toString().trim().equalsIgnoreCase("")) {
                        vcrModel = host.model;
                    } else {
                        vcrModel = host.model;
                        consumption = host.consumptionView.getText().toString();
                    }
                    vcrModel.setConsumption(consumption);
                    host.model.setMeterSealNo(host.coverSealInput.getText().toString());
                    host.model.setTerminalSealNo(host.terminalSealInput.getText().toString());
                    host.model.setBoxSealNo(host.boxSealInput.getText().toString());
                    // The offence form receives this model, section "126" and true, and replaces
                    // the content of frameLayout.
                    OffenceFragment offenceFragment = new OffenceFragment();
                    offenceFragment.setData(host.model, "126", true);
                    FragmentManager manager = host.getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.frameLayout, offenceFragment);
                    // Adding the transaction to the back stack lets Back return to the
                    // meter-reading form.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                return;
            }
        }
    }

    /**
     * Takes the target first and the action second, the reverse of the field order, so callers
     * must pass them in that order.
     */
    public ClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
