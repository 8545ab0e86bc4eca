/*
 * Handles button and row clicks for several screens of the VCR app through one listener class: the
 * integer action picks a branch of the switch in onClick, and that branch casts the stored target
 * to the screen, dialog, view holder or fragment it expects. Form branches check fields in a fixed
 * order, stop at the first failure, and mark it with an error and focus or with a toast. Request
 * branches check connectivity, open a progress dialog, and send parameters through
 * Constants.getClient() to a response handler that receives that dialog. Wizard branches copy
 * input into the shared model and replace the fragment in R.id.frameLayout.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.adapters.ApplianceAdapter;
import app.adapters.DashboardAdapter;
import app.adapters.ImageAdapter;
import app.adapters.TariffAdapter;
import app.vcr.AppliancesFragment;
import app.vcr.AssessedFragment;
import app.vcr.ConsumerDetailFragment;
import app.vcr.EvidenceFragment;
import app.vcr.MeterDetailsFragment;
import app.vcr.MeterReadingFragment;
import app.vcr.OffenceFragment;

import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.ChangeActivity;
import com.alroro.jdvnlvigilance.mActivity.ForgotActivity;
import com.alroro.jdvnlvigilance.mActivity.HomeActivity;
import com.alroro.jdvnlvigilance.mActivity.LoginActivity;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceActivity;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceCopyActivity;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceNewActivity;
import com.alroro.jdvnlvigilance.mActivity.ViewVCRActivity;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;
import com.alroro.jdvnlvigilance.mUtils.CheckInternetUtil;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.MobileUtils;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch. Codes 0 to 13 have their own cases, and any other value falls to
     * the default branch, which treats the target as an OffenceFragment.
     */
    public final int action;
    /**
     * Its runtime type must match what the chosen action casts it to. For example, action 3 needs
     * a Dialog, and a mismatched pair fails with ClassCastException on the first click.
     */
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // These two locals are shared by the validation branches, so one setError and requestFocus
        // step can serve several checks.
        String message;
        View focusView;
        // Starts true on every click and is cleared by any failed check. Each branch tests it
        // before doing the real work.
        boolean valid = true;
        switch (this.action) {
            case 0:
                final ChangeActivity changeActivity = (ChangeActivity) this.target;
                // This labelled block runs the change-password checks. Only a fully valid form
                // reaches "break validation", which skips the shared focus and invalidation at the
                // end of the block. Every failing path sets focusView and falls through to those
                // two statements.
                validation:
                {
                    // The checks run in order: current password, new password, then confirmation.
                    // Only the first problem found is reported.
                    if (changeActivity.passwordField.getText().toString().equals("")) {
                        changeActivity.passwordField.setError("Please Enter your Password");
                        focusView = changeActivity.passwordField;
                    } else if (!changeActivity.passwordField.getText().toString().equalsIgnoreCase(PreferenceUtil.getInstance(changeActivity.self).getPassword())) {
                        changeActivity.passwordField.setError("Please Enter Correct Password");
                        focusView = changeActivity.passwordField;
                    } else if (changeActivity.newPasswordField.getText().toString().equals("")) {
                        changeActivity.newPasswordField.setError("Please Enter New Password");
                        focusView = changeActivity.newPasswordField;
                    } else if (changeActivity.newPasswordField.getText().toString().length() < 8) {
                        changeActivity.newPasswordField.setError("New Password length should be more than 8 digits");
                        focusView = changeActivity.newPasswordField;
                    } else if (MobileUtils.isValidPassword(changeActivity.newPasswordField.getText().toString())) {
                        if (changeActivity.rePasswordField.getText().toString().equals("")) {
                            message = "Please Enter Confirm Password";
                        } else if (changeActivity.rePasswordField.getText().toString().length() < 8) {
                            message = "Confirm Password length should be more than 8 digits";
                        } else if (!MobileUtils.isValidPassword(changeActivity.rePasswordField.getText().toString())) {
                            message = "Confirm Password should contains one cap character, one special character , one number and length more than 8";
                        } else if (changeActivity.newPasswordField.getText().toString().equals(changeActivity.rePasswordField.getText().toString())) {
                            break validation;
                        } else {
                            message = "New & Confirm Password does not matches";
                        }
                        // The message chosen by the confirmation checks above is shown on the
                        // confirm field.
                        changeActivity.rePasswordField.setError(message);
                        focusView = changeActivity.rePasswordField;
                    } else {
                        changeActivity.newPasswordField.setError("New Password should contains one cap character, one special character , one number and length more than 8");
                        focusView = changeActivity.newPasswordField;
                    }
                    focusView.requestFocus();
                    valid = false;
                }
                if (valid) {
                    // Nothing is sent without a connection. Offline, only the no-internet dialog
                    // appears.
                    if (CheckInternetUtil.isConnected(changeActivity.self)) {
                        Dialog progressDialog = DialogUtil.progressDialog(changeActivity.self);
                        // The request carries method "3", the API key, the contact id stored in
                        // preferences as userid, and the new password. It is posted as form data,
                        // and ChangeActivityResponseHandler gets the progress dialog so it can
                        // close it when the reply arrives.
                        RequestParams requestParams = new RequestParams("method", "3");
                        requestParams.put("v", Constants.getAPIKey());
                        requestParams.put("userid", PreferenceUtil.getInstance(changeActivity.self).getContactId());
                        requestParams.put("password", changeActivity.newPasswordField.getText().toString());

                        Constants.getClient().post(changeActivity.self, Constants.BASE_URL + "mobilelistener.aspx", requestParams, new ChangeActivityResponseHandler(changeActivity, progressDialog));
                        return;
                    }
                    DialogUtil.showNoInternetDialog(changeActivity.self);
                    return;
                }
                return;
            case 1:
                final ForgotActivity forgotActivity = (ForgotActivity) this.target;
                // The empty check comes before the email pattern, so an empty field gets its own
                // message instead of the "valid email" one.
                if (forgotActivity.emailField.getText().toString().equals("")) {
                    forgotActivity.emailField.setError("Please Enter Email");
                    forgotActivity.emailField.requestFocus();
                    valid = false;
                } else if (!Patterns.EMAIL_ADDRESS.matcher(forgotActivity.emailField.getText().toString()).matches()) {
                    forgotActivity.emailField.setError("Please Enter Valid Email");
                    forgotActivity.emailField.requestFocus();
                    valid = false;
                }
                if (valid) {
                    if (CheckInternetUtil.isConnected(forgotActivity.self)) {
                        Dialog progressDialog = DialogUtil.progressDialog(forgotActivity.self);
                        RequestParams requestParams = new RequestParams("method", "2");
                        requestParams.put("v", Constants.getAPIKey());
                        requestParams.put("emailid", forgotActivity.emailField.getText().toString());

                        // Unlike the login and change-password requests, this one is a GET. The
                        // parameters are encoded into the query string with
                        // RequestParams.toString() and appended to the URL.
                        Constants.getClient().get(forgotActivity.self, Constants.BASE_URL + "mobilelistener.aspx?" + requestParams.toString(), new ForgotResponseHandler(forgotActivity, progressDialog));
                        return;
                    }
                    DialogUtil.showNoInternetDialog(forgotActivity.self);
                }
                return;
            case 2:
                // Action 2 only asks for confirmation. The logout itself is handled inside
                // DialogUtil.showLogout.
                DialogUtil.showLogout(null, "Do you want to logout?", ((HomeActivity) this.target).self);
                return;
            case 3:
                // Action 3 closes whatever Dialog it was given. The sub-division dialog built for
                // dashboard position 2 uses it for its cancel button.
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                return;
            case 4:

                LoginActivity loginActivity = (LoginActivity) this.target;
                // Login only checks that both fields are non-empty. The trimmed values are what
                // get sent.
                if (loginActivity.userNameField.getText().toString().equals("")) {
                    loginActivity.userNameField.setError("Please Enter Username");
                    focusView = loginActivity.userNameField;
                    focusView.requestFocus();
                    valid = false;
                } else if (loginActivity.passwordField.getText().toString().equals("")) {
                    loginActivity.passwordField.setError("Please Enter Password");
                    focusView = loginActivity.passwordField;
                    focusView.requestFocus();
                    valid = false;
                }
                if (valid) {
                    if (CheckInternetUtil.isConnected(loginActivity.self)) {
                        Dialog progressDialog = DialogUtil.progressDialog(loginActivity.self);
                        RequestParams requestParams = new RequestParams("method", "1");
                        requestParams.put("username", loginActivity.userNameField.getText().toString().trim());
                        requestParams.put("password", loginActivity.passwordField.getText().toString().trim());
                        requestParams.put("v", Constants.getAPIKey());
                        // The app's own version name and the device id stored in preferences are
                        // sent along with the credentials and the API key.
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = loginActivity.getPackageManager().getPackageInfo(loginActivity.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        requestParams.put("version", packageInfo.versionName);
                        requestParams.put("deviceid", PreferenceUtil.getInstance(loginActivity.self).getDeviceId());


                        Constants.getClient().post(loginActivity.self, Constants.BASE_URL + "mobilelistener.aspx", requestParams, new LoginResponseHandler(loginActivity, progressDialog));
                        return;
                    } else
                        DialogUtil.showNoInternetDialog(loginActivity.self);
                }
                return;
            case 5:

                SelectApplianceActivity selectApplianceActivity = (SelectApplianceActivity) this.target;
                // Actions 5 and 6 only close their appliance-selection screens.
                selectApplianceActivity.finish();
                return;
            case 6:

                SelectApplianceCopyActivity selectApplianceCopyActivity = (SelectApplianceCopyActivity) this.target;
                selectApplianceCopyActivity.finish();
                return;
            case 7:

                ApplianceAdapter.ApplianceViewHolder applianceViewHolder = (ApplianceAdapter.ApplianceViewHolder) this.target;
                // Both quantity and unit load must be non-empty, otherwise the click does nothing.
                if (applianceViewHolder.quantityField.getText().toString().length() > 0 && applianceViewHolder.loadField.getText().toString().length() > 0) {
                    try {
                        // Decreases the quantity by one but not below 1, then sets the connected
                        // load to the unit load times the new quantity, shown with two decimals.
                        // For example, quantity 3 with load 1.5 becomes quantity 2 and "3.00". At
                        // quantity 1 the quantity stays 1 and the connected load equals the load.
                        int quantity = Integer.parseInt(applianceViewHolder.quantityField.getText().toString());
                        if (quantity > 1) {
                            quantity--;
                        }
                        double totalLoad = Double.parseDouble(applianceViewHolder.loadField.getText().toString()) * quantity;
                        applianceViewHolder.connectedLoadField.setText(String.format("%.2f", totalLoad));
                        applianceViewHolder.quantityField.setText("" + quantity);

                        // Replaces the row's entry in the static list
                        // SelectApplianceNewActivity.newAppliances at this adapter position. The
                        // new ApplianceModel keeps the old load unit, tariff name and tariff code,
                        // sets the flag to "true", and reads quantity and connected load back from
                        // the fields just written, so the list matches what the row shows.
                        SelectApplianceNewActivity.newAppliances.set(applianceViewHolder.getAdapterPosition(),
                                new ApplianceModel(applianceViewHolder.nameField.getText().toString(),
                                        SelectApplianceNewActivity.newAppliances.get(applianceViewHolder.getAdapterPosition()).getLoadUnit(),
                                        Double.parseDouble(applianceViewHolder.loadField.getText().toString()), "true",
                                        applianceViewHolder.connectedLoadField.getText().toString(), applianceViewHolder.quantityField.getText().toString(),
                                        SelectApplianceNewActivity.newAppliances.get(applianceViewHolder.getAdapterPosition()).getTariff_name(),
                                        SelectApplianceNewActivity.newAppliances.get(applianceViewHolder.getAdapterPosition()).getTariff_code()));
                    } catch (NumberFormatException e) {
                        // a load of only "." is no number yet: left as for an empty load
                    }
                    return;
                }
                return;
            case 8:

                // Action 8 deletes a tariff row. The position indexes the static list
                // AppliancesFragment.tariffItems to find the VCR load id, and the deletion is
                // passed to the adapter together with its tariffName and the position.
                TariffAdapter.TariffViewHolder tariffViewHolder = (TariffAdapter.TariffViewHolder) this.target;
                try {
                    int position = tariffViewHolder.getAdapterPosition();
                    // Offline, the click is ignored without any message.
                    if (CheckInternetUtil.isConnected(tariffViewHolder.adapter.context)) {
                        TariffAdapter tariffAdapter = tariffViewHolder.adapter;
                        tariffAdapter.deleteAppliance(tariffAdapter.tariffName, AppliancesFragment.tariffItems.get(position).getVCRLoadId(), position);
                    }
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            case 9:

                // Dashboard tiles: the adapter's context must be the HomeActivity. Position 0
                // registers a VCR, 1 opens ViewVCRActivity, 2 shows the sub-division picker, 3
                // opens ChangeActivity, and any other position does nothing.
                DashboardAdapter.DashboardViewHolder dashboardViewHolder = (DashboardAdapter.DashboardViewHolder) this.target;
                HomeActivity homeActivity = (HomeActivity) dashboardViewHolder.adapter.context;
                int position = dashboardViewHolder.getAdapterPosition();
                Intent intent;
                Context context;
                // Positions 1 and 3 only set context and intent, then leave this nested if to
                // start the activity after it. Positions 0 and 2 return from inside.
                if (position != 0) {
                    if (position != 1) {
                        if (position == 2) {
                            // The sub-division dialog has a transparent window background so the
                            // layout's own shape shows.
                            final Dialog subDivisionDialog = new Dialog(homeActivity.self, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                            subDivisionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            subDivisionDialog.setContentView(R.layout.dialog_sub_div);

                            Spinner spinner = subDivisionDialog.findViewById(R.id.subSpinner);
                            TextView okayButton = subDivisionDialog.findViewById(R.id.subDivision_ok);
                            TextView cancelButton = subDivisionDialog.findViewById(R.id.subDivision_cancel);
                            ArrayList<String> idList = new ArrayList<>();
                            ArrayList<String> nameList = new ArrayList<>();
                            // Ids and names come from preferences as strings joined with "|". The
                            // pipe is escaped because split takes a regular expression, and a bare
                            // "|" would split between every character.
                            Collections.addAll(idList, PreferenceUtil.getInstance(homeActivity.self).getSubDivisions().split("\\|"));
                            Collections.addAll(nameList, PreferenceUtil.getInstance(homeActivity.self).getSubDivisionName().split("\\|"));
                            // "Select" is added only to the names, so each spinner position is one
                            // more than the matching index in idList. The listener receives idList
                            // without that placeholder.
                            nameList.add(0, "Select");
                            spinner.setAdapter(new ArrayAdapter<>(homeActivity.self, R.layout.spinner_layout, R.id.txtVw, nameList));
                            spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(homeActivity, idList));
                            // OK goes to HomeSearchClickListener with the spinner and dialog.
                            // Cancel reuses this class with action 3 to dismiss the dialog.
                            okayButton.setOnClickListener(new HomeSearchClickListener(homeActivity, spinner, subDivisionDialog));
                            cancelButton.setOnClickListener(new ActionClickListener(subDivisionDialog, 3));
                            // The dialog cannot be cancelled with back or an outside tap, so it
                            // only closes through its two buttons.
                            subDivisionDialog.setCancelable(false);
                            subDivisionDialog.show();
                            return;
                        }
                        if (position != 3) {
                            return;
                        }
                        context = homeActivity.self;
                        intent = new Intent(homeActivity.self, ChangeActivity.class);
                    } else {
                        context = homeActivity.self;
                        intent = new Intent(homeActivity.self, ViewVCRActivity.class);
                    }
                } else if (ContextCompat.checkSelfPermission(homeActivity.self, homeActivity.permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(homeActivity.self, homeActivity.permissions[1]) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(homeActivity.self, homeActivity.permissions[2]) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(homeActivity.self, homeActivity.permissions[3]) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(homeActivity.self, homeActivity.permissions[4]) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(homeActivity.self, homeActivity.permissions[5]) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(homeActivity.self, homeActivity.permissions[6]) == PackageManager.PERMISSION_GRANTED) {
                    homeActivity.self.startActivity(new Intent(homeActivity.self, RegisterVCRActivity.class));
                    return;
                } else {
                    ActivityCompat.requestPermissions(homeActivity, homeActivity.permissions, 2);
                    return;
                }

                // Reached only by positions 1 and 3, each of which has set both context and intent
                // above.
                context.startActivity(intent);
                return;

            case 10:
                ImageAdapter.ImageViewHolder imageViewHolder = (ImageAdapter.ImageViewHolder) this.target;
                // Only the first cell of the image grid reacts. It opens the image-source chooser
                // on the EvidenceFragment stored as the adapter's deleteListener, passing "photo".
                // Taps on other cells are ignored.
                if (imageViewHolder.getAdapterPosition() == 0) {
                    ((EvidenceFragment) imageViewHolder.adapter.deleteListener).showImageSourceDialog("photo");
                }
                return;
            case 11:

                AppliancesFragment appliancesFragment = (AppliancesFragment) this.target;
                try {
                    // At least one entry in the static tariffItems list is required. The list
                    // itself is attached to the VCR model before submitAppliances runs, and any
                    // exception is only printed.
                    if (AppliancesFragment.tariffItems.size() == 0) {
                        DialogUtil.showToast("Please Select Appliance List", appliancesFragment.getActivity());
                    } else {
                        appliancesFragment.vcrModel.setTariffAppModels(AppliancesFragment.tariffItems);
                        appliancesFragment.submitAppliances();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            case 12:

                ConsumerDetailFragment consumerDetailFragment = (ConsumerDetailFragment) this.target;
                // Locality is the only required field here. Once it is set on the shared model,
                // that same model object is handed to a new EvidenceFragment.
                if (consumerDetailFragment.localityEdit.getText().length() == 0) {
                    consumerDetailFragment.localityEdit.setError("Please enter the locality.");
                    consumerDetailFragment.localityEdit.requestFocus();
                    return;
                }
                consumerDetailFragment.model.setLocality(consumerDetailFragment.localityEdit.getText().toString());
                EvidenceFragment evidenceFragment = new EvidenceFragment();
                evidenceFragment.vcrModel = consumerDetailFragment.model;
                FragmentManager fragmentManager = consumerDetailFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frameLayout, evidenceFragment);
                // Adding the transaction to the back stack lets back return to the consumer
                // details with their fields intact. The same pattern is used at each wizard step
                // below.
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            case 13:

                MeterDetailsFragment meterDetailsFragment = (MeterDetailsFragment) this.target;
                // Spinner position 0 counts as "not chosen" in every check. When the chosen status
                // code equals "MNF" (case ignored), all the other meter checks are skipped and
                // only the status is required.
                if (meterDetailsFragment.statusSpinner.getSelectedItemPosition() == 0) {
                    DialogUtil.showToast("Please Select Meter Status", meterDetailsFragment.getActivity());
                    valid = false;
                } else if (!meterDetailsFragment.meterStatuses.get(meterDetailsFragment.statusSpinner.getSelectedItemPosition()).getCode().equalsIgnoreCase("MNF")) {
                    if (meterDetailsFragment.locationSpinner.getSelectedItemPosition() == 0) {
                        DialogUtil.showToast("Please Select Meter Location", meterDetailsFragment.getActivity());
                        valid = false;
                    } else if (meterDetailsFragment.heightInput.getText().toString().equals("")) {
                        meterDetailsFragment.heightInput.setError("Please Enter Meter Height(in Feet)");
                        focusView = meterDetailsFragment.heightInput;
                        focusView.requestFocus();
                        valid = false;
                    } else if (meterDetailsFragment.meterNoSiteInput.getText().toString().equals("")) {
                        meterDetailsFragment.meterNoSiteInput.setError("Please Enter Meter No at Site");
                        focusView = meterDetailsFragment.meterNoSiteInput;
                        focusView.requestFocus();
                        valid = false;
                    } else if (meterDetailsFragment.meterMakeInput.getText().toString().equals("")) {
                        meterDetailsFragment.meterMakeInput.setError("Please Enter Meter Make");
                        focusView = meterDetailsFragment.meterMakeInput;
                        focusView.requestFocus();
                        valid = false;
                    } else if (meterDetailsFragment.capacitySpinner.getSelectedItemPosition() == 0) {
                        DialogUtil.showToast("Please Select Capacity", meterDetailsFragment.getActivity());
                        valid = false;
                    } else if (meterDetailsFragment.constantRevSpinner.getSelectedItemPosition() == 0) {
                        DialogUtil.showToast("Please Select Constant Impulse/KWH", meterDetailsFragment.getActivity());
                        valid = false;
                    } else if (meterDetailsFragment.constantRevSpinner.getSelectedItemPosition() == 6 && meterDetailsFragment.constantRevInput.getText().toString().length() == 0) {
                        DialogUtil.showToast("Please enter Constant Impulse/KWH", meterDetailsFragment.getActivity());
                        valid = false;
                    }
                }
                if (valid) {
                    meterDetailsFragment.model.setMeterNoSite(meterDetailsFragment.meterNoSiteInput.getText().toString());

                    meterDetailsFragment.model.setMeterMake(meterDetailsFragment.meterMakeInput.getText().toString());

                    // Position 0 can only get here with the "MNF" status, because validation
                    // rejects it otherwise, and is stored as "0". Position 3 stores "Others "
                    // followed by the typed capacity, so typing 20 gives "Others 20". Any other
                    // position stores the spinner label.
                    if (meterDetailsFragment.capacitySpinner.getSelectedItemPosition() == 0) {
                        meterDetailsFragment.model.setCapacity("0");
                    } else if (meterDetailsFragment.capacitySpinner.getSelectedItemPosition() == 3) {
                        meterDetailsFragment.model.setCapacity("Others " + meterDetailsFragment.capacityInput.getText().toString());
                    } else {
                        meterDetailsFragment.model.setCapacity(meterDetailsFragment.capacitySpinner.getSelectedItem().toString());
                    }

                    // Handled the same way: 0 gives "0", 6 gives the typed text, and any other
                    // position gives the label.
                    if (meterDetailsFragment.constantRevSpinner.getSelectedItemPosition() == 0) {
                        meterDetailsFragment.model.setConstantRev("0");
                    } else if (meterDetailsFragment.constantRevSpinner.getSelectedItemPosition() == 6) {
                        meterDetailsFragment.model.setConstantRev(meterDetailsFragment.constantRevInput.getText().toString());
                    } else {
                        meterDetailsFragment.model.setConstantRev(meterDetailsFragment.constantRevSpinner.getSelectedItem().toString());
                    }

                    // Each time this step is passed, the three phase values are reset to "0".
                    meterDetailsFragment.model.setrPhase("0");
                    meterDetailsFragment.model.setbPhase("0");
                    meterDetailsFragment.model.setyPhase("0");

                    meterDetailsFragment.model.setMeterHeight(meterDetailsFragment.heightInput.getText().toString());

                    MeterReadingFragment meterReadingFragment = new MeterReadingFragment();
                    // The meter reading step works on the same model object, so everything set
                    // above carries forward.
                    meterReadingFragment.model = meterDetailsFragment.model;
                    FragmentManager meterManager = meterDetailsFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction meterTransaction = meterManager.beginTransaction();
                    meterTransaction.replace(R.id.frameLayout, meterReadingFragment);
                    meterTransaction.addToBackStack(null);
                    meterTransaction.commit();
                    return;
                } else {
                    return;
                }
            default:

                OffenceFragment offenceFragment = (OffenceFragment) this.target;
                // The offence code on this screen is written to the model first on every path,
                // whatever the answer.
                offenceFragment.model.setOffense(offenceFragment.offenceCode);
                // When "yes" is chosen, the incriminating point, the months and the days are all
                // required, checked in that order.
                if (offenceFragment.binding.yesRd.isChecked()) {
                    if (offenceFragment.binding.theftSpinner.getSelectedItem().equals("Select")) {
                        DialogUtil.showToast("Please Select Incriminating Points.", offenceFragment.getActivity());
                        valid = false;
                    } else if (offenceFragment.binding.assLoad.getText().toString().equals("")) {
                        offenceFragment.binding.assLoad.setError("Please enter assessed period in months.");
                        focusView = offenceFragment.binding.assLoad;
                        focusView.requestFocus();
                        valid = false;
                    } else if (offenceFragment.binding.assDays.getText().toString().equals("")) {
                        offenceFragment.binding.assDays.setError("Please enter assessed period in days.");
                        focusView = offenceFragment.binding.assDays;
                        focusView.requestFocus();
                        valid = false;
                    }
                    if (valid) {
                        // The period is months plus days/30, formatted to at most two decimals.
                        // For example, 2 months and 15 days gives "2.5", and 1 month and 10 days
                        // (1.3333) gives "1.33".
                        DecimalFormat decimalFormat = new DecimalFormat("#.##");
                        double months = Double.parseDouble(offenceFragment.binding.assLoad.getText().toString());
                        // days are converted to months using 30 days per month
                        double assessedPeriod = months + (Double.parseDouble(offenceFragment.binding.assDays.getText().toString()) / 30);

                        // The period goes to the setter for this code. Any code other than "126"
                        // or "135" goes to the 138 setter. It is also stored as the general
                        // period, along with the raw month and day text.
                        if (offenceFragment.offenceCode.equalsIgnoreCase("126")) {
                            offenceFragment.model.setAssessedPeriod126(decimalFormat.format(assessedPeriod));
                        } else if (offenceFragment.offenceCode.equalsIgnoreCase("135")) {
                            offenceFragment.model.setAssessedPeriod135(decimalFormat.format(assessedPeriod));
                        } else {
                            offenceFragment.model.setAssessedPeriod138(decimalFormat.format(assessedPeriod));
                        }
                        offenceFragment.model.setAssessedPeriod(decimalFormat.format(assessedPeriod));

                        offenceFragment.model.setAssessedPeriodMonth(offenceFragment.binding.assLoad.getText().toString());

                        offenceFragment.model.setAssessedPeriodDays(offenceFragment.binding.assDays.getText().toString());

                        offenceFragment.model.setOwnLoad(offenceFragment.binding.ownLoad.getText().toString());

                        AppliancesFragment nextAppliancesFragment = new AppliancesFragment();
                        nextAppliancesFragment.vcrModel = offenceFragment.model;
                        // A "yes" answer jumps straight to the appliances step, which receives the
                        // code as its offense section.
                        nextAppliancesFragment.offenseSection = offenceFragment.offenceCode;
                        FragmentManager offenceManager = offenceFragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction offenceTransaction = offenceManager.beginTransaction();
                        offenceTransaction.replace(R.id.frameLayout, nextAppliancesFragment);
                        offenceTransaction.addToBackStack(null);
                        offenceTransaction.commit();
                        return;
                    }
                    return;
                } else if (offenceFragment.offenceCode.equalsIgnoreCase("138")) {
                    offenceFragment.model.setTheftMode138("");
                    offenceFragment.model.setAssessedPeriod138("0");
                    AssessedFragment assessedFragment = new AssessedFragment();
                    assessedFragment.vcrModel = offenceFragment.model;
                    FragmentManager offenceManager = offenceFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction offenceTransaction = offenceManager.beginTransaction();
                    offenceTransaction.replace(R.id.frameLayout, assessedFragment);
                    offenceTransaction.addToBackStack(null);
                    offenceTransaction.commit();
                    return;
                } else {
                    // A "no" on "126" or "135" clears that code's fields and opens the next
                    // offence screen on the same model. "126" leads to "135", and "135" leads to
                    // "138", so "no" answers walk through the codes in that order.
                    if (offenceFragment.offenceCode.equalsIgnoreCase("126")) {
                        offenceFragment.model.setTheftMode126("");
                        offenceFragment.model.setAssessedPeriod126("0");
                    } else if (offenceFragment.offenceCode.equalsIgnoreCase("135")) {
                        offenceFragment.model.setTheftMode135("");
                        offenceFragment.model.setAssessedPeriod135("0");
                    }
                    OffenceFragment nextOffenceFragment = new OffenceFragment();
                    if (offenceFragment.offenceCode.equalsIgnoreCase("126")) {
                        nextOffenceFragment.setData(offenceFragment.model, "135", false);
                    } else if (offenceFragment.offenceCode.equalsIgnoreCase("135")) {
                        nextOffenceFragment.setData(offenceFragment.model, "138", false);
                    }
                    FragmentManager offenceManager = offenceFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction offenceTransaction = offenceManager.beginTransaction();
                    offenceTransaction.replace(R.id.frameLayout, nextOffenceFragment);
                    offenceTransaction.addToBackStack(null);
                    offenceTransaction.commit();
                    return;
                }
        }
    }
}
