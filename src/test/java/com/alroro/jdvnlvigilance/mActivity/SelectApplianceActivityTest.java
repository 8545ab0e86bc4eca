/*
 * Drives SelectApplianceActivity, which returns one TariffAppModel, and
 * SelectApplianceCopyActivity, which returns a list of ApplianceModel for a VCR; both hand back an
 * OK result with a "data" extra. Each test waits for the tariff spinner and appliance choices to
 * load from Backend and triggers the validation messages in order. It then fills the form through
 * Backend's click, pick and type helpers and reads the result intent. The qualifiers fix the
 * screen at 411 by 891 dp.
 */
package com.alroro.jdvnlvigilance.mActivity;

import static com.alroro.jdvnlvigilance.Backend.idle;
import static com.alroro.jdvnlvigilance.Backend.clickRow;
import static com.alroro.jdvnlvigilance.Backend.pick;
import static com.alroro.jdvnlvigilance.Backend.type;
import static com.alroro.jdvnlvigilance.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;


import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;
import com.alroro.jdvnlvigilance.mModel.TariffAppModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.adapters.ApplianceCopyAdapter;

/** The two registered appliance screens, started with the extras they read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SelectApplianceActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built and cleared in tearDown, so the property does not carry
        // into other test classes in the same JVM.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        backend = new Backend();
        Backend.signIn("vig.jaipur", "Vig@12345");
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void oneApplianceRowIsPickedAndReturned() {
        SelectApplianceActivity a = Robolectric.buildActivity(SelectApplianceActivity.class).setup().get();
        // Submitting is only tried once both spinners hold their loaded entries.
        Backend.await(() -> a.tariffSpinner.getCount() == 4 && a.applianceSpinner.getCount() == 9);
        click(a.submitText);
        assertEquals("Please Select Tariff", ShadowToast.getTextOfLatestToast());
        pick(a.tariffSpinner, 2); // NDS
        click(a.submitText);
        assertEquals("Please Select Appliance", ShadowToast.getTextOfLatestToast());
        pick(a.applianceSpinner, 8); // Other: name and load are the officer's
        assertEquals(View.VISIBLE, a.applianceLayout.getVisibility());
        // A load of just "." with quantity 2 leaves the connected load empty instead of giving a
        // number.
        type(a.loadField, "."); // a load begun with its point
        type(a.quantityField, "2");
        assertEquals("", a.connectedLoadField.getText().toString());
        // The custom row gets a load of 1.2 and a unit, but with no name submit stops on the name
        // field's error.
        type(a.loadField, "1.2");
        type(a.quantityField, "2");
        pick(a.loadSpinner, 1);
        click(a.submitText);
        assertEquals("Please Enter Appliance Name", Backend.error(a.applianceField));
        // Fan fills in its own load and unit and disables the load field. The connected load is
        // 0.06 × the quantity still at 2, giving 0.12.
        pick(a.applianceSpinner, 1); // Fan after all: its load and unit are filled in and locked
        assertEquals("0.06|false|KW|0.12", a.loadField.getText() + "|" + a.loadField.isEnabled() + "|" + a.loadSpinner.getSelectedItem()
                + "|" + a.connectedLoadField.getText());
        // Quantity 3 makes the returned connected load 0.06 × 3 = 0.18.
        type(a.quantityField, "3");
        click(a.submitText);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        TariffAppModel row = (TariffAppModel) shadowOf(a).getResultIntent().getSerializableExtra("data");
        assertEquals("NDS Fan 0.06 KW 3 0.18", String.join(" ", row.getTariffCode(), row.getAppliance(), row.getLoadValue(), row.getLoadUnit(),
                row.getQuantity(), row.getLoadConnected()));
    }

    private static SelectApplianceCopyActivity openCopy() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectApplianceCopyActivity.class)
                .putExtra("vcrid", "VCR-1101-0001").putExtra("offense", "u/s 135").putExtra("mode", "18.2.1");
        SelectApplianceCopyActivity a = Robolectric.buildActivity(SelectApplianceCopyActivity.class, start).setup().get();
        // Eight appliances can be picked on this screen.
        Backend.await(() -> a.tariffSpinner.getCount() == 4 && a.applianceList.size() == 8);
        return a;
    }

    private static ApplianceCopyAdapter.ApplianceViewHolder row(SelectApplianceCopyActivity a, int position) {
        // Scrolling and idling make the row bind a holder before it is looked up.
        a.tableRecyclerView.scrollToPosition(position);
        idle();
        return (ApplianceCopyAdapter.ApplianceViewHolder) a.tableRecyclerView.findViewHolderForAdapterPosition(position);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<ApplianceModel> submitted(SelectApplianceCopyActivity a) {
        // Submit must end with RESULT_OK before the list is read from the result.
        click(a.submitButton);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return (ArrayList<ApplianceModel>) shadowOf(a).getResultIntent().getSerializableExtra("data");
    }

    @Test
    public void copyScreenPicksSeveralAppliancesForTheVcrsOffence() {
        SelectApplianceCopyActivity a = openCopy();
        assertEquals("VCR-1101-0001|u/s 135|18.2.1", backend.last("6").get("vcrid") + "|" + backend.last("6").get("offense") + "|" + backend.last("6").get("mode"));
        click(a.submitButton);
        assertTrue(ShadowToast.showedToast("Please Select Tariff"));
        // Opening the appliance list before a tariff only shows an alert, which the positive
        // button closes.
        click(a.applianceLayout);
        assertEquals("Please select Tariff Category", Backend.message(Backend.alert()));
        Backend.click(Backend.alert(), DialogInterface.BUTTON_POSITIVE);
        pick(a.tariffSpinner, 1);
        click(a.submitButton);
        assertEquals("Please select appliance.", ShadowToast.getTextOfLatestToast());
        click(a.applianceLayout);
        // Checking Fan and Water Pump sets the total load to 1.06, Fan's 0.06 plus the pump's 1.00
        // shown later.
        clickRow(a.dialogRecyclerView, 0); // Fan
        clickRow(a.dialogRecyclerView, 6); // Water Pump
        click(a.listDialog.findViewById(R.id.btn_ok));
        assertEquals("1.06", a.loadField.getText().toString()); // the two checked appliances' load
        ApplianceCopyAdapter.ApplianceViewHolder fan = row(a, 0);
        // From 1, two plus presses and one minus leave 2, and the row shows 2 × 0.06 = 0.12.
        click(fan.plusButton);
        click(fan.plusButton);
        click(fan.minusButton);
        assertEquals("2|0.12", fan.quantityField.getText() + "|" + fan.conLoadText.getText());
        // The plus press while the load is only "." leaves the quantity at 2. Once ".06" is typed,
        // the row again reads 2 and 0.12.
        type(fan.loadField, "."); // the officer types a load of his own, point first
        click(fan.plusButton);
        type(fan.loadField, ".06");
        assertEquals("2|0.12", fan.quantityField.getText() + "|" + fan.conLoadText.getText());
        ArrayList<ApplianceModel> rows = submitted(a);
        assertEquals(2, rows.size());
        // Rows come back in the order they were checked, each carrying the tariff picked at
        // position 1.
        assertEquals("DS Fan 2 0.12 KW", String.join(" ", rows.get(0).getTariff_code(), rows.get(0).getAppliance(), rows.get(0).getQuantity(),
                rows.get(0).getConnectedLoad(), rows.get(0).getLoadUnit()));
        assertEquals("Water Pump HP", rows.get(1).getAppliance() + " " + rows.get(1).getLoadUnit());
        assertTrue(a.isFinishing());
    }

    @Test
    public void copyScreenRowsKeepTheirOwnApplianceAndQuantityWhenScrolled() {
        SelectApplianceCopyActivity a = openCopy();
        pick(a.tariffSpinner, 2);
        click(a.applianceLayout);
        // Rows 0 to 6 are checked, leaving out Other at 7.
        for (int i = 0; i < 7; i++) clickRow(a.dialogRecyclerView, i); // all but Other
        click(a.listDialog.findViewById(R.id.btn_ok));
        for (int i = 0; i < 3; i++) click(row(a, i).plusButton);
        // Moving down one row at a time makes rows further down reuse the holders of rows above.
        // The pump must still show its own name, quantity 1 and load, not values from a reused
        // holder.
        for (int i = 3; i < 6; i++) row(a, i); // down a row at a time, so the holders of rows above are reused
        ApplianceCopyAdapter.ApplianceViewHolder pump = row(a, 6);
        assertEquals("Water Pump|1|1.00", pump.nameField.getText() + "|" + pump.quantityField.getText() + "|" + pump.conLoadText.getText());
        ArrayList<ApplianceModel> rows = submitted(a);
        StringBuilder names = new StringBuilder();
        for (ApplianceModel m : rows) names.append(m.getAppliance()).append(',');
        assertEquals("Fan,Tube Light,Cooler,Refrigerator,Water Heater,Air Conditioner,Water Pump,", names.toString());
        // The three raised quantities survive scrolling into the returned list.
        assertEquals("2 2 2", rows.get(0).getQuantity() + " " + rows.get(1).getQuantity() + " " + rows.get(2).getQuantity());
    }
}
