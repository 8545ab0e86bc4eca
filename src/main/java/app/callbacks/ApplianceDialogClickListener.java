/*
 * Handles two buttons on the new-appliance screen, picked by mode. Mode 0 closes the activity. Any
 * other mode first requires a tariff. It then rebuilds the static applianceList2 from the
 * activity's fetched applianceList, with each copy unticked and tagged with the selected tariff.
 * It ticks the names already in newAppliances for that tariff and shows the rows in a
 * non-cancelable list dialog. The dialog's done button gets an ApplianceClickListener in mode 1,
 * which merges the ticks back into newAppliances.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceNewActivity;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

import app.adapters.ItemSelectAdapter;

public final class ApplianceDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final SelectApplianceNewActivity activity;

    public ApplianceDialogClickListener(SelectApplianceNewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Finishing without setResult leaves the caller with the default cancelled result.
                this.activity.finish();
                break;
            default:
                // Position 0 is the placeholder entry, so no list is built until a real tariff is
                // chosen.
                if (this.activity.tariffSpinner.getSelectedItemPosition() == 0) {
                    DialogUtil.showDialogOK("Alert!", "Please select Tariff Category", this.activity.selfActivity);
                } else {
                    // Cleared first so that reopening the dialog does not stack a second set of
                    // rows.
                    SelectApplianceNewActivity.applianceList2.clear();
                    this.activity.listDialog = new Dialog(this.activity.selfActivity);
                    this.activity.listDialog.setContentView(R.layout.dialog_list);
                    // Not cancelable, so besides the done button no way to close it is set here.
                    this.activity.listDialog.setCancelable(false);
                    this.activity.dialogRecyclerView = this.activity.listDialog.findViewById(R.id.recyclerView);
                    Button done = this.activity.listDialog.findViewById(R.id.btn_ok);
                    this.activity.dialogRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity.selfActivity, LinearLayoutManager.VERTICAL, false));
                    this.activity.dialogRecyclerView.setItemAnimator(new DefaultItemAnimator());

                    // The rows are copies, so ticking them in the dialog leaves applianceList
                    // untouched. applianceList must already be filled by a fetch, or this loop
                    // fails.
                    for(ApplianceModel appliance : this.activity.applianceList) {
                        SelectApplianceNewActivity.applianceList2.add(new ApplianceModel(
                                appliance.getAppliance(),
                                appliance.getLoadUnit(),
                                appliance.getLoadValue(),
                                "false",
                                "",
                                "", this.activity.tariffList.get(this.activity.tariffSpinner.getSelectedItemPosition() - 1).getTariffName(), this.activity.tariffList.get(this.activity.tariffSpinner.getSelectedItemPosition() - 1).getTariffCode()));
                    }

                    // Pre-select appliances already added for the chosen tariff
                    for(int i = 0; i < SelectApplianceNewActivity.applianceList2.size(); i++) {
                        // Scans every added entry for every row. A match needs the same tariff
                        // code and the same name, both ignoring case, so "fan" already added under
                        // the chosen code ticks the "Fan" row.
                        for (ApplianceModel added : SelectApplianceNewActivity.newAppliances) {
                            if(added.getTariff_code().equalsIgnoreCase(activity.tariffList.get(activity.tariffSpinner.getSelectedItemPosition() - 1).getTariffCode())) {
                                if (SelectApplianceNewActivity.applianceList2.get(i).getAppliance().equalsIgnoreCase(added.getAppliance())) {
                                    SelectApplianceNewActivity.applianceList2.get(i).setSelected("true");
                                }
                            }
                        }
                    }

                    ItemSelectAdapter itemSelectAdapter = new ItemSelectAdapter(SelectApplianceNewActivity.applianceList2);
                    this.activity.dialogRecyclerView.setAdapter(itemSelectAdapter);
                    // Mode 1 sends the click to ApplianceClickListener's merge branch.
                    done.setOnClickListener(new ApplianceClickListener(this.activity, 1));
                    this.activity.listDialog.show();
                }
                break;
        }
    }
}
