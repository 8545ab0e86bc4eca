/*
 * Runs when the copy screen's list dialog is confirmed. It appends each ticked row of the static
 * selectedAppliances to the static existingAppliances, tagged with the selected tariff, and writes
 * the summed load of those ticked rows into loadField. It then keeps one entry per tariff code and
 * name in existingAppliances, binds a new ApplianceCopyAdapter to the table and dismisses the
 * dialog.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;

import com.alroro.jdvnlvigilance.mActivity.SelectApplianceCopyActivity;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;

import java.util.ArrayList;

import app.adapters.ApplianceCopyAdapter;

public final class ApplianceSaveClickListener implements View.OnClickListener {
    public final SelectApplianceCopyActivity activity;

    public ApplianceSaveClickListener(SelectApplianceCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Sums only the rows ticked in this click, not what existingAppliances held before. For
        // example, ticked loads 1.5 and 2 show "3.5".
        double load = 0;
        try {
            for (int i = 0; i < SelectApplianceCopyActivity.selectedAppliances.size(); i++) {
                if (SelectApplianceCopyActivity.selectedAppliances.get(i).getSelected().equals("true")) {
                    // With the tariff spinner on position 0 the index is -1, so the get throws and
                    // the catch below skips the load update. The dedupe and rebind still run.
                    SelectApplianceCopyActivity.existingAppliances.add(new ApplianceModel(SelectApplianceCopyActivity.selectedAppliances.get(i).getAppliance(), SelectApplianceCopyActivity.selectedAppliances.get(i).getLoadUnit(), SelectApplianceCopyActivity.selectedAppliances.get(i).getLoadValue(), SelectApplianceCopyActivity.selectedAppliances.get(i).getSelected(), "", "", activity.tariffList.get(activity.tariffSpinner.getSelectedItemPosition() - 1).getTariffName(), activity.tariffList.get(activity.tariffSpinner.getSelectedItemPosition() - 1).getTariffCode()));
                    // Only checked appliances count toward the load.
                    load += SelectApplianceCopyActivity.selectedAppliances.get(i).getLoadValue();
                }
            }
            Log.e("selected_appliancelist", SelectApplianceCopyActivity.existingAppliances.size() + "");
            // Concatenating the double gives text such as "3.5" or "0.0", with no rounding.
            activity.loadField.setText("" + load);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keep only the first entry for each tariff code and appliance name
        ArrayList<ApplianceModel> uniqueAppliances = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        for (ApplianceModel appliance : SelectApplianceCopyActivity.existingAppliances) {
            // For example, code "T1" and name "Fan" give "T1@Fan". The comparison is
            // case-sensitive.
            String key = appliance.getTariff_code() + "@" + appliance.getAppliance();
            if (!keys.contains(key)) {
                uniqueAppliances.add(appliance);
                keys.add(key);
            }
        }
        Log.e("list newwwww", "" + uniqueAppliances.size());
        // Refilled in place so the static list object stays the same for every holder.
        SelectApplianceCopyActivity.existingAppliances.clear();
        SelectApplianceCopyActivity.existingAppliances.addAll(uniqueAppliances);
        // The adapter is stored on the activity as well as set on the table.
        activity.copyAdapter = new ApplianceCopyAdapter(activity.selfActivity, SelectApplianceCopyActivity.existingAppliances);
        activity.tableRecyclerView.setAdapter(activity.copyAdapter);
        activity.listDialog.dismiss();
    }
}
