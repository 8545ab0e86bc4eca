/*
 * Handles two button clicks on the new-appliance screen, picked by the mode given at construction.
 * Mode 0 checks the static newAppliances list against the tariff spinner. If the list passes, it
 * returns the list to the caller as the "data" extra with RESULT_OK and finishes. Any other mode
 * copies the rows ticked in the static applianceList2 into newAppliances, each tagged with the
 * selected tariff, keeps one entry per tariff code and name, rebinds the table and closes the list
 * dialog. ApplianceDialogClickListener builds applianceList2 and installs this listener with mode
 * 1.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alroro.jdvnlvigilance.mActivity.SelectApplianceNewActivity;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

import java.util.ArrayList;

import app.adapters.ApplianceAdapter;

public final class ApplianceClickListener implements View.OnClickListener {
    /**
     * 0 selects the confirm-and-return branch; every other value selects the
     * merge-the-dialog-ticks branch.
     */
    public final int mode;
    public final SelectApplianceNewActivity activity;

    public ApplianceClickListener(SelectApplianceNewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                boolean valid = true;
                // Spinner position 0 is treated as the unselected placeholder, so no row is
                // checked until a tariff is chosen.
                if (this.activity.tariffSpinner.getSelectedItemPosition() == 0) {
                    DialogUtil.showToast("Please Select Tariff", this.activity.selfActivity);
                    valid = false;
                } else if (SelectApplianceNewActivity.newAppliances.size() != 0) {
                    // Stops at the first bad row and reports its zero-based index, so a blank name
                    // in the second row reads "position - 1". Rows are checked for name, then
                    // load, then unit, so one click shows at most one message.
                    for (int i = 0; i < SelectApplianceNewActivity.newAppliances.size(); i++) {
                        ApplianceModel applianceModel = SelectApplianceNewActivity.newAppliances.get(i);
                        // Trimming first means a name made only of spaces also counts as blank.
                        if (applianceModel.getAppliance().trim().equalsIgnoreCase("")) {
                            DialogUtil.showToast("Please Enter Appliance Name at position - " + i, this.activity);
                            valid = false;
                            break;
                        }  else if (applianceModel.getLoadValue() == 0) {
                            DialogUtil.showToast("Please Enter Appliance Load at position - " + i, this.activity);
                            valid = false;
                            break;
                        }  else if (applianceModel.getLoadUnit().trim().equalsIgnoreCase("") || applianceModel.getLoadUnit().equalsIgnoreCase("Select")) {
                            DialogUtil.showToast("Please Select Appliance Load Unit at position - " + i, this.activity);
                            valid = false;
                            break;
                        }
                    }
                } else {
                    // Reached only when a tariff is chosen but the list is empty.
                    Toast.makeText(this.activity.getApplicationContext(), "Please enter at least one appliance.", Toast.LENGTH_LONG).show();
                    valid = false;
                }

                if (valid) {
                    Intent returnIntent = new Intent();
                    // The static list itself goes into the result under the key "data".
                    returnIntent.putExtra("data", SelectApplianceNewActivity.newAppliances);
                    this.activity.setResult(Activity.RESULT_OK, returnIntent);
                    this.activity.finish();
                }
                break;
            default:
                // The try covers only the copy loop, so if it throws part way through, the rows
                // copied so far stay in newAppliances and still go through the dedupe and rebind
                // below.
                try {
                    for(int i = 0; i < SelectApplianceNewActivity.applianceList2.size(); i++) {
                        if(SelectApplianceNewActivity.applianceList2.get(i).getSelected().equals("true")) {
                            // Names that contain "Other" anywhere are added with load 0.0, which
                            // the mode 0 check rejects until a load is entered. Other names keep
                            // the load from the dialog row.
                            if(SelectApplianceNewActivity.applianceList2.get(i).getAppliance().contains("Other")) {
                                // Spinner position minus one indexes tariffList, because position
                                // 0 is the placeholder.
                                SelectApplianceNewActivity.newAppliances.add(new ApplianceModel(
                                        SelectApplianceNewActivity.applianceList2.get(i).getAppliance(),
                                        SelectApplianceNewActivity.applianceList2.get(i).getLoadUnit(),
                                        0.0,
                                        "true",
                                        "",
                                        "1", this.activity.tariffList.get(this.activity.tariffSpinner.getSelectedItemPosition() - 1).getTariffName(), this.activity.tariffList.get(this.activity.tariffSpinner.getSelectedItemPosition() - 1).getTariffCode()));
                            } else {
                                SelectApplianceNewActivity.newAppliances.add(new ApplianceModel(
                                SelectApplianceNewActivity.applianceList2.get(i).getAppliance(),
                                SelectApplianceNewActivity.applianceList2.get(i).getLoadUnit(),
                                SelectApplianceNewActivity.applianceList2.get(i).getLoadValue(),
                                "true",
                                "",
                                "1", this.activity.tariffList.get(this.activity.tariffSpinner.getSelectedItemPosition() - 1).getTariffName(), this.activity.tariffList.get(this.activity.tariffSpinner.getSelectedItemPosition() - 1).getTariffCode()));
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Keep only the first entry for each tariff code and appliance name
                ArrayList<ApplianceModel> uniqueAppliances = new ArrayList<>();
                ArrayList<String> keys = new ArrayList<>();
                for (ApplianceModel appliance : SelectApplianceNewActivity.newAppliances) {
                    // For example, tariff code "T1" and name "Fan" give "T1@Fan". Names are
                    // compared case-sensitively here, unlike the case-insensitive pre-select in
                    // ApplianceDialogClickListener.
                    String key = appliance.getTariff_code() + "@" + appliance.getAppliance();
                    if (!keys.contains(key)) {
                        uniqueAppliances.add(appliance);
                        keys.add(key);
                    }
                }

                // The list is cleared and refilled in place rather than replaced, so every holder
                // of the static list sees the deduplicated rows.
                SelectApplianceNewActivity.newAppliances.clear();
                SelectApplianceNewActivity.newAppliances.addAll(uniqueAppliances);
                ApplianceAdapter adapter = new ApplianceAdapter(this.activity.selfActivity, SelectApplianceNewActivity.newAppliances);
                adapter.listener = this.activity;
                this.activity.tableRecyclerView.setAdapter(adapter);
                // listDialog is created by ApplianceDialogClickListener before its done button can
                // reach this branch.
                this.activity.listDialog.dismiss();
                break;
       }
    }
}
