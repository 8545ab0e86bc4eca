/*
 * Exercises the later screens of VCR registration: meter details, meter reading, connected loads,
 * offence sections, assessment, witnesses and signatures. Each fragment is built directly, given a
 * model from partOne and placed in RegisterVCRActivity's frame by show. partOne fills the model as
 * the earlier screens would and obtains a VcrNo by posting a method-22 request straight to the
 * server at Constants.BASE_URL. saveLoads and post seed server data over plain HTTP in the same
 * way. setUp signs in and grants permissions before building the activity and sets a spinner
 * property that tearDown clears. current, sign and toast read the frame, the newest dialog and the
 * latest toast.
 */
package app.vcr;

import static com.alroro.jdvnlvigilance.Backend.idle;
import static com.alroro.jdvnlvigilance.Backend.clickRow;
import static com.alroro.jdvnlvigilance.Backend.pick;
import static com.alroro.jdvnlvigilance.Backend.type;
import static com.alroro.jdvnlvigilance.Backend.click;
import static com.alroro.jdvnlvigilance.Backend.error;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.HomeActivity;
import com.alroro.jdvnlvigilance.mActivity.PaymentHistory;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceNewActivity;
import com.alroro.jdvnlvigilance.mActivity.ViewBillHistory;
import com.alroro.jdvnlvigilance.mModel.AssessedModel;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;
import com.alroro.jdvnlvigilance.mModel.WitnessModel;
import com.alroro.jdvnlvigilance.mUtils.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import app.adapters.ApplianceAdapter;
import app.adapters.TariffAdapter;

/** Part 2 of registering a VCR, each screen reached as the step before it hands over. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen, room for the appliance table
public class RegisterVcrPart2Test {
    private Backend backend;
    private RegisterVCRActivity activity;

    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a spinner reports only real changes, as on a device
        backend = new Backend();
        Backend.signIn("vig.jaipur", "Vig@12345");
        Backend.grantAll();
        // The activity is built only after sign-in and grants, so it starts with a signed-in user
        // and every permission held.
        activity = Robolectric.buildActivity(RegisterVCRActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void meterDetailsCheckedThenReadingScreen() throws Exception {
        MeterDetailsFragment f = new MeterDetailsFragment();
        f.model = partOne("210110000001");
        show(f);
        // The checks fire one at a time in a fixed order: status and location report by toast,
        // meter make by a field error, and the constant impulse by toast.
        click(f.submitButton);
        assertEquals("Please Select Meter Status", toast());
        pick(f.statusSpinner, 1);
        click(f.submitButton);
        assertEquals("Please Select Meter Location", toast());
        pick(f.locationSpinner, 1);
        type(f.heightInput, "5");
        type(f.meterNoSiteInput, "MTR10001");
        click(f.submitButton);
        assertEquals("Please Enter Meter Make", error(f.meterMakeInput));
        type(f.meterMakeInput, "Secure");
        pick(f.capacitySpinner, 1);
        // Spinner position 6 is the choice that reveals constantRevInput, after which a value must
        // be typed before submit succeeds.
        pick(f.constantRevSpinner, 6);
        assertEquals(View.VISIBLE, f.constantRevInput.getVisibility());
        click(f.submitButton);
        assertEquals("Please enter Constant Impulse/KWH", toast());
        type(f.constantRevInput, "1200");
        click(f.submitButton);
        assertTrue(current() instanceof MeterReadingFragment);
        // The spinner positions picked above are stored as their texts: status 1 becomes OK,
        // location 1 becomes Inside, capacity 1 becomes 5-30 A.
        assertEquals("OK|Inside|5|MTR10001|Secure|5-30 A|1200", String.join("|", f.model.getMeterStatus(), f.model.getMeterLoc(),
                f.model.getMeterHeight(), f.model.getMeterNoSite(), f.model.getMeterMake(), f.model.getCapacity(), f.model.getConstantRev()));
    }

    @Test
    public void meterNotFoundLocksFieldsAndSkipsChecks() throws Exception {
        MeterDetailsFragment f = new MeterDetailsFragment();
        f.model = partOne("210110000001");
        show(f);
        // Status position 2 is stored as MNF. It disables the meter fields and lets submit skip
        // every check, and the reading screen then starts locked at 0.
        pick(f.statusSpinner, 2);
        assertFalse(f.heightInput.isEnabled());
        click(f.submitButton);
        MeterReadingFragment r = (MeterReadingFragment) current();
        assertEquals("MNF", r.model.getMeterStatus());
        assertEquals("0", r.currentKwhInput.getText().toString());
        assertFalse(r.currentKwhInput.isEnabled());
    }

    @Test
    public void meterReadingComputesConsumptionFromPreviousReading() throws Exception {
        MeterReadingFragment f = new MeterReadingFragment();
        f.model = partOne("210110000002"); // service status D, previous reading 880
        f.model.setMeterStatus("OK");
        show(f);
        // Waits for apiKwh to be filled from the method-25 reply, here 880, since the consumption
        // check compares against it.
        Backend.await(() -> "880".equals(f.apiKwh));
        assertEquals("210110000002", backend.last("25").get("KNo"));
        click(f.submitButton);
        assertEquals("Please Enter MF", error(f.multiplyingFactorInput));
        click(f.radioGroup.findViewById(R.id.rdbtn_yes));
        assertEquals(View.VISIBLE, f.consumptionView.getVisibility());
        // A lone decimal point is typed first, so the reading's text watcher must cope with an
        // unparsable partial number.
        type(f.currentKwhInput, "."); // the start of a decimal reading
        type(f.currentKwhInput, "850");
        // 850 is below the previous 880 and is rejected as a field error.
        assertEquals("Current reading should not be less than previous reading.", error(f.currentKwhInput));
        type(f.currentKwhInput, "1000");
        // Consumption is the current reading less the previous one: 1000 − 880 = 120, shown as
        // 120.0.
        assertEquals("120.0", f.consumptionView.getText().toString());
        // An MF of 0 is rejected on submit. 1 passes and is stored in the model as the ratio 1/1.
        type(f.multiplyingFactorInput, "0");
        click(f.submitButton);
        assertEquals("MF must be greater than 0.", error(f.multiplyingFactorInput));
        type(f.multiplyingFactorInput, "1");
        type(f.coverSealInput, "S-11");
        click(f.submitButton);
        assertTrue(current() instanceof OffenceFragment);
        assertEquals("1000|120.0|880|1/1|S-11", String.join("|", f.model.getCurrKWH(), f.model.getConsumption(), f.model.getKwhApi(),
                f.model.getCtRatio(), f.model.getMeterSealNo()));
    }

    @Test
    public void vcrNotAllowedIsAskedFourTimesThenSendsHome() throws Exception {
        MeterReadingFragment f = new MeterReadingFragment();
        f.model = partOne("210110000001");
        f.model.setKNo("210119999999"); // the stand-in allows no VCR on it
        f.model.setMeterStatus("OK");
        show(f);
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog alert = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your VCR cannot be processed further.", shadowOf(alert).getMessage().toString());
        // For this K.No the screen sends four method-25 requests in all before showing the alert,
        // and it never sends method 21.
        assertEquals(4, backend.server.requests.stream().filter(r -> "25".equals(r.get("method"))).count());
        assertEquals(null, backend.last("21"));
        click(alert.getButton(BUTTON_POSITIVE));
        // Pressing OK on the alert starts HomeActivity.
        assertEquals(HomeActivity.class, Backend.started(activity));
    }

    @Test
    public void connectedLoadRowsAddedSubmittedReloadedAndDeleted() throws Exception {
        RegVCRModel m = partOne("210110000001");
        m.setOffense("126");
        m.setTheftMode126("12.2(c)(i)");
        m.setAssessedPeriod126("3");
        AppliancesFragment f = new AppliancesFragment();
        f.vcrModel = m;
        f.offenseSection = "126";
        show(f);
        // The rows' initial load, a method-15 request, must finish before an empty submit shows
        // the selection toast.
        backend.awaitRequest("15");
        click(f.submitButton);
        assertEquals("Please Select Appliance List", toast());

        click(f.addButton);
        // Add starts SelectApplianceNewActivity for a result with the offence as "u/s 126".
        // Robolectric does not run that activity, so the test builds it from the same intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("u/s 126", started.intent.getStringExtra("offense"));
        SelectApplianceNewActivity sel = Robolectric.buildActivity(SelectApplianceNewActivity.class, started.intent).setup().get();
        // The selection screen is ready once its tariff and appliance lists hold 3 and 8 entries.
        // The method-6 request carries the theft mode set on the model.
        Backend.await(() -> sel.tariffList.size() == 3 && sel.applianceList.size() == 8);
        assertEquals("12.2(c)(i)", backend.last("6").get("mode"));
        click(sel.applianceLayout);
        assertEquals("Please select Tariff Category", Backend.message(Backend.alert()));
        Backend.click(Backend.alert(), BUTTON_POSITIVE);
        pick(sel.tariffSpinner, 1);
        click(sel.applianceLayout);
        clickRow(sel.dialogRecyclerView, 0); // Fan
        clickRow(sel.dialogRecyclerView, 2); // Cooler
        click(sel.listDialog.findViewById(R.id.btn_ok));
        ApplianceAdapter.ApplianceViewHolder fan = (ApplianceAdapter.ApplianceViewHolder) sel.tableRecyclerView.findViewHolderForAdapterPosition(0);
        // The Fan row starts at quantity 1, so plus, plus, minus leaves 2. Its connected load is 2
        // × 0.06 = 0.12.
        click(fan.plusButton);
        click(fan.plusButton);
        click(fan.minusButton);
        assertEquals("2|0.12", fan.quantityField.getText() + "|" + fan.connectedLoadField.getText());
        // Clearing the quantity and typing the load as "." and then ".06" must not disturb the
        // result. Retyping 2 gives 0.12 again.
        type(fan.quantityField, ""); // cleared to be typed again, and the load typed point first meanwhile
        type(fan.loadField, ".");
        type(fan.loadField, ".06");
        type(fan.quantityField, "2");
        assertEquals("2|0.12", fan.quantityField.getText() + "|" + fan.connectedLoadField.getText());
        click(sel.submitButton);
        // The selection activity's result is handed to the registration activity by hand, as the
        // system would do.
        shadowOf(activity).receiveResult(started.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        idle();
        // tariffItems is static and so outlives the fragment; it now holds the Fan and Cooler
        // rows.
        assertEquals(2, AppliancesFragment.tariffItems.size());

        click(f.submitButton);
        AlertDialog ok = Backend.alert();
        assertEquals("2 connected load(s) saved for u/s 126.", Backend.message(ok));
        Map<String, String> sent = backend.last("18");
        // The method-18 fields carry one value per row, Fan then Cooler: quantities 2 and 1, loads
        // 0.12 and 0.20. AssessmentPeriod is the 3 set by setAssessedPeriod126.
        assertEquals("DS|DS Fan|Cooler 2|1 0.12|0.20 3", String.join(" ", sent.get("LoadTariffCat"), sent.get("LoadAppliances"),
                sent.get("LoadQuantity"), sent.get("LoadConnected"), sent.get("AssessmentPeriod")));
        Backend.click(ok, BUTTON_POSITIVE);
        // The success dialog's OK moves on to the offence screen for the next section, 135.
        assertEquals("135", ((OffenceFragment) current()).offenceCode);

        activity.onBackPressed(); // back to the rows, loaded again from the stand-in
        idle();
        // Going back re-creates the rows from the server, now with VCRLoadId set. Deleting row 0
        // removes Fan and sends a method-19 request for offence 126.
        Backend.await(() -> AppliancesFragment.tariffItems.size() == 2 && AppliancesFragment.tariffItems.get(0).getVCRLoadId() != null);
        AppliancesFragment back = (AppliancesFragment) current();
        idle();
        TariffAdapter.TariffViewHolder row = (TariffAdapter.TariffViewHolder) back.applianceList.findViewHolderForAdapterPosition(0);
        click(row.itemView.findViewById(R.id.deleteImgVw));
        Backend.await(() -> AppliancesFragment.tariffItems.size() == 1);
        assertEquals("Cooler", AppliancesFragment.tariffItems.get(0).getAppliance());
        assertEquals("126", backend.last("19").get("offense"));
    }

    @Test
    public void offenceSectionsInTurnWithTheirChecks() throws Exception {
        OffenceFragment f = new OffenceFragment();
        f.setData(partOne("210110000002"), "126", true);
        f.model.setConsumption("120.0");
        show(f);
        // The section-126 screen fills its theft spinner with 3 modes from a method-12 request.
        // That request carries IsRestore 1 because setData was given true.
        Backend.await(() -> f.binding.theftSpinner.getCount() == 3);
        assertEquals("u/s 126|1", backend.last("12").get("offense") + "|" + backend.last("12").get("IsRestore"));
        click(f.binding.submit);
        assertEquals("Please Select Incriminating Points.", toast());
        // Mode position 2 reveals the own-load fields, so assessed months and then days are each
        // required.
        pick(f.binding.theftSpinner, 2);
        assertEquals(View.VISIBLE, f.binding.ownLoad.getVisibility());
        click(f.binding.submit);
        assertEquals("Please enter assessed period in months.", error(f.binding.assLoad));
        type(f.binding.assLoad, "2");
        click(f.binding.submit);
        assertEquals("Please enter assessed period in days.", error(f.binding.assDays));
        type(f.binding.assDays, "15");
        click(f.binding.submit);
        AppliancesFragment a = (AppliancesFragment) current();
        // 2 months and 15 days are stored as 2.5. Mode position 2 is stored as 12.2(c)(iii), and
        // the screen hands on to the appliance rows for 126.
        assertEquals("126|2.5|12.2(c)(iii)", a.offenseSection + "|" + a.vcrModel.getAssessedPeriod126() + "|" + a.vcrModel.getTheftMode126());

        OffenceFragment o135 = new OffenceFragment(); // the next section, as the rows' success dialog opens it
        o135.setData(a.vcrModel, "135", false);
        show(o135);
        Backend.await(() -> o135.binding.theftSpinner.getCount() == 5);
        // For section 135 the assessed-period field is disabled. Choosing No skips the section and
        // opens 138, and No there leads on to assessment.
        assertFalse(o135.binding.assLoad.isEnabled());
        click(o135.binding.offRdGrp.findViewById(R.id.noRd));
        click(o135.binding.submit);
        OffenceFragment o138 = (OffenceFragment) current();
        assertEquals("138", o138.offenceCode);
        Backend.await(() -> o138.binding.theftSpinner.getCount() == 3);
        click(o138.binding.offRdGrp.findViewById(R.id.noRd));
        click(o138.binding.submit);
        assertTrue(current() instanceof AssessedFragment);
        // Only the 126 flag stays set, since 135 and 138 were both answered No.
        assertTrue(o138.model.isOff126() && !o138.model.isOff135() && !o138.model.isOff138());
        assertEquals("No connected load recorded for assessment.", Backend.message(Backend.alert())); // no rows were added for 126
    }

    @Test
    public void theftModesArrivingAfterTheScreenIsClosedAreDropped() throws Exception {
        ActivityController<RegisterVCRActivity> screen = Robolectric.buildActivity(RegisterVCRActivity.class).setup();
        activity = screen.get();
        OffenceFragment f = new OffenceFragment();
        f.setData(partOne("210110000002"), "126", true);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, f).commitNow();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The activity is destroyed while the method-12 request is out. The late reply must not
        // bring the screen back, and the progress dialog must end up hidden.
        screen.pause().stop().destroy(); // the system closes the screen while the request is out
        Backend.await(() -> !progress.isShowing());
        assertEquals("u/s 126", backend.last("12").get("offense"));
    }

    @Test
    public void passwordChangedElsewhereAsksForLoginAgain() throws Exception {
        // Changes the password of user 101 on the server directly, so the theft screen's first
        // request meets the changed-password alert, whose OK starts LoginActivity.
        post("method=3&v=" + Constants.getAPIKey() + "&userid=101&password=Vig@67890");
        TheftFragment f = new TheftFragment();
        f.regVcrModel = partOne("210110000001");
        show(f);
        AlertDialog alert = Backend.alert();
        assertEquals("Please login again as password has been changed.", Backend.message(alert));
        Backend.click(alert, BUTTON_POSITIVE);
        assertEquals(com.alroro.jdvnlvigilance.mActivity.LoginActivity.class, Backend.started(activity));
    }

    @Test
    public void assessmentWithAmountPaidAndItsLinks() throws Exception {
        RegVCRModel m = partOne("210110000001");
        // Seeds one saved load row for this VCR under u/s 126, with a connected load of 2 kW over
        // a 3-month period.
        saveLoads(m.getVcrNo(), "u/s 126", "DS", "Water Heater", "2", "1", "2", "KW", "3");
        m.setOffense("126");
        m.setOff126(true);
        m.setAssessedPeriod("3");
        m.setOwnLoad("");
        AssessedFragment f = new AssessedFragment();
        f.vcrModel = m;
        show(f);
        // The amount already paid, 1545.00, comes from the method-20 lookup. Once found, the field
        // is locked against editing.
        Backend.await(() -> "1545.00".equals(f.amountPaidEdt.getText().toString()));
        assertEquals("u/s 126", backend.last("20").get("offense"));
        // The assessed load is the seeded connected load of 2, shown to three decimals.
        assertEquals("2.000", f.assessedLoadEdt.getText().toString());
        assertEquals(2, f.tariffLayout.getChildCount()); // header and one tariff row
        float total = Float.parseFloat(f.totalProvisionalEdt.getText().toString());
        // The amount payable is the total provisional assessment minus the amount paid, checked to
        // within a paisa.
        assertEquals(total - 1545f, Float.parseFloat(f.amountPayableEdt.getText().toString()), 0.01);
        assertFalse(f.amountPaidEdt.isEnabled());
        click(f.paymentDetailsTxt);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // The two links start the payment and bill history screens, each with the consumer's K.No
        // as the kno extra.
        assertEquals(PaymentHistory.class.getName() + " 210110000001", pay.getComponent().getClassName() + " " + pay.getStringExtra("kno"));
        click(f.consumptionDetailsTxt);
        Intent bills = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewBillHistory.class.getName() + " 210110000001", bills.getComponent().getClassName() + " " + bills.getStringExtra("kno"));
        click(f.submitTxt);
        assertTrue(current() instanceof TheftFragment);
        assertEquals("1545.00", m.getAmountAlreadyPaid());
    }

    @Test
    public void assessmentOfASecondVcrIsAskedAfresh() throws Exception {
        // assessmentDone is static, so a new activity is built after it is set, to model a second
        // VCR in the same process.
        AssessedFragment.assessmentDone = true; // left so by the VCR registered before
        activity = Robolectric.buildActivity(RegisterVCRActivity.class).setup().get();
        RegVCRModel m = partOne("210110000002"); // never billed
        m.setOffense("126");
        m.setOff126(true);
        m.setAssessedPeriod("2");
        m.setOwnLoad("4");
        AssessedFragment f = new AssessedFragment();
        f.vcrModel = m;
        show(f);
        Backend.await(() -> f.assessedLoadEdt.getText().length() > 0);
        // With no bills, the own load of 4 becomes 4.000 and the amount paid starts at 0, locked.
        // No method-23 request is sent.
        assertEquals("4.000|0|false", f.assessedLoadEdt.getText() + "|" + f.amountPaidEdt.getText() + "|" + f.amountPaidEdt.isEnabled());
        assertEquals(null, backend.last("23"));
        click(f.submitTxt); // on to the witnesses and back: the amount paid is open to edit
        Backend.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        activity.onBackPressed();
        idle();
        // Coming back from the witness screen re-opens the amount paid for editing.
        assertTrue(f.amountPaidEdt.isEnabled());
        type(f.amountPaidEdt, "."); // the officer starts the amount with its decimal point
        // A lone decimal point typed into the amount paid leaves the payable amount as the model
        // already holds it.
        assertEquals(m.getAmountPayable(), f.amountPayableEdt.getText().toString());
    }

    @Test
    public void amountPaidIsTypedWhenTheServerCannotTellIt() throws Exception {
        RegVCRModel m = partOne("210110000001"); // billed
        saveLoads(m.getVcrNo(), "u/s 126", "DS", "Water Heater", "2", "1", "2", "KW", "3");
        m.setOffense("126");
        m.setOff126(true);
        m.setAssessedPeriod("0"); // the loads keep their saved period; the paid-amount lookup refuses this one
        m.setOwnLoad("");
        AssessedFragment f = new AssessedFragment();
        f.vcrModel = m;
        show(f);
        Backend.await(() -> "0".equals(f.amountPaidEdt.getText().toString()));
        // When the paid-amount lookup gives nothing usable, the field shows 0, stays editable, and
        // the typed 500 is what submit stores.
        assertTrue(f.amountPaidEdt.isEnabled());
        type(f.amountPaidEdt, "500");
        click(f.submitTxt);
        assertEquals("500", m.getAmountAlreadyPaid());
    }

    @Test
    public void witnessesAddedSignedAndOccupantAbsent() throws Exception {
        TheftFragment f = new TheftFragment();
        f.regVcrModel = partOne("210110000001");
        show(f);
        // The screen is ready once 5 designations and 2 witness rows have loaded. These two
        // witnesses come before the one the test adds.
        Backend.await(() -> f.designationSpinner.getCount() == 5 && f.witnessLayout.getChildCount() == 2);
        click(f.getView().findViewById(R.id.submit));
        // The checks come in order: the person's name as a field error, then, after No is chosen,
        // the officer's designation, then each loaded witness's signature, all by toast.
        assertEquals("Please Enter Name of Person", error(f.nameInput));
        click(f.noLabel);
        click(f.getView().findViewById(R.id.submit));
        assertEquals("Please Select Designation of the Official", toast());
        pick(f.designationSpinner, 3);
        click(f.getView().findViewById(R.id.submit));
        assertEquals("Please add signature of Ramesh Meena", toast());

        type(f.witnessNameInput, "Mohan Lal");
        type(f.witnessMobileInput, "94600");
        click(f.addWitnessButton);
        // A five-digit witness mobile is rejected, the ten-digit one passes, and a signature is
        // still required before the witness is added.
        assertEquals("Please Enter Valid Witness Mobile No.", error(f.witnessMobileInput));
        type(f.witnessMobileInput, "9460000009");
        click(f.addWitnessButton);
        assertEquals("Please Enter Signature.", toast());
        click(f.addSignatureButton);
        sign(R.id.saveBtn);
        click(f.addWitnessButton);
        // The witness added here becomes a third row.
        assertEquals(3, f.witnessLayout.getChildCount());
        click(f.witnessLayout.getChildAt(0).findViewById(R.id.image));
        sign(R.id.saveBtn);
        click(f.getView().findViewById(R.id.submit));
        assertEquals("Please add signature of Sunil Jain", toast()); // the new witness's pad was his own
        click(f.witnessLayout.getChildAt(1).findViewById(R.id.image));
        sign(R.id.saveBtn);
        // yesButton sets IsPowerDisconnected to 1, while the earlier noLabel left the occupant
        // marked absent, 0.
        click(f.yesButton);
        type(f.officerStatementInput, "Direct hooking seen");
        click(f.getView().findViewById(R.id.submit));
        assertTrue(current() instanceof SignatureFragment);
        RegVCRModel m = f.regVcrModel;
        assertEquals("3|0|1|Direct hooking seen|3", m.getOfficerDesignation() + "|" + (m.isISOccupantPresent() ? 1 : 0) + "|"
                + m.getIsPowerDisconnected() + "|" + m.getInvestigatingOfficerStatement() + "|" + m.getWitnessModels().size());
        // The added witness is stored after the two loaded ones, at index 2.
        assertEquals("Mohan Lal", m.getWitnessModels().get(2).getWitnessName());
        assertFalse(m.getWitnessModels().get(0).getWitnessSignature().isEmpty());
    }

    @Test
    public void offlineTheftScreenAsksForTheDesignationItCouldNotLoad() throws Exception {
        TheftFragment f = new TheftFragment();
        f.regVcrModel = partOne("210110000001");
        // With no active network the designations never load, so submit keeps stopping at the
        // designation toast even with a witness added.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        show(f);
        click(f.noLabel);
        type(f.witnessNameInput, "Mohan Lal");
        type(f.witnessMobileInput, "9460000009");
        click(f.addSignatureButton);
        sign(R.id.saveBtn);
        click(f.addWitnessButton);
        click(f.getView().findViewById(R.id.submit));
        assertEquals("Please Select Designation of the Official", toast());
        assertTrue(current() instanceof TheftFragment);
    }

    @Test
    public void signaturesMemoAndFinalSubmitCloseTheFlow() throws Exception {
        RegVCRModel m = partOne("210110000001");
        // The model arrives filled with what the assessment and witness screens would leave. The
        // payable 1455.0 is 3000.00 less 1545.00.
        m.setAssessedModels(new ArrayList<>(java.util.List.of(new AssessedModel()))); // what the earlier steps leave
        m.setAssessedLoad("2.000");
        m.setTotalProvisionalAssessment("3000.00");
        m.setAmountAlreadyPaid("1545.00");
        m.setAmountPayable("1455.0");
        m.setOfficerDesignation("3");
        WitnessModel w = new WitnessModel();
        w.setWitnessName("Ramesh Meena");
        w.setWitnessMobileNo("9460000001");
        w.setWitnessSignature("c2lnbg==");
        m.setWitnessModels(new ArrayList<>(java.util.List.of(w)));
        // GPS is reported enabled but no fix is given yet, so the first full submit still stops at
        // the GPS alert.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SignatureFragment f = new SignatureFragment();
        f.consumerModel = m;
        show(f);
        // Signatures are required in order: employee, then vigilance officer. The occupant's pad
        // may be cancelled, which stores an empty signature.
        click(f.submitButton);
        assertEquals("Please Upload Employee Signature", Backend.message(Backend.alert()));
        Backend.click(Backend.alert(), BUTTON_POSITIVE);
        click(f.employeeLayout);
        sign(R.id.saveBtn);
        click(f.submitButton);
        assertEquals("Please Upload Vigilance officer Signature", Backend.message(Backend.alert()));
        Backend.click(Backend.alert(), BUTTON_POSITIVE);
        click(f.vigiOfficeLayout);
        sign(R.id.saveBtn);
        click(f.occupantLayout);
        sign(R.id.cancel); // the occupant refuses: nothing is kept
        assertEquals("", m.getOccupantSign());
        click(f.occupantLayout);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.clear)); // a cleared pad is signed again
        sign(R.id.saveBtn);
        assertTrue(f.employeeTextView.getText().toString().endsWith(".jpg"));

        click(f.memoLayout);
        // Row 1 of the memo chooser starts the gallery with request code 205. The memo file is
        // written to the cache directory and returned as a file Uri.
        Backend.alert().getListView().performItemClick(null, 1, 1); // Choose from Library
        idle();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(205, gallery.requestCode);
        File memo = new File(activity.getCacheDir(), "memo.jpg");
        try (FileOutputStream out = new FileOutputStream(memo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(memo)));
        idle();
        assertEquals("memo.jpg", f.memoTextView.getText().toString());
        assertFalse(m.getMemoImage().isEmpty());

        click(f.submitButton); // no GPS fix yet
        assertEquals("GPS is not enabled. Do you want to go to settings menu?", Backend.message(Backend.alert()));
        Backend.alert().dismiss();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.9124);
        fix.setLongitude(75.7873);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        // Once a fix has arrived, submit sends method 22 with the vcrid, every signature, the
        // memo, the fix's latitude, the witness and the paid amount.
        click(f.submitButton);
        AlertDialog done = Backend.alert();
        assertEquals("VCR " + m.getVcrNo() + " updated successfully.", Backend.message(done));
        Map<String, String> sent = backend.last("22");
        assertEquals(m.getVcrNo(), sent.get("vcrid"));
        assertFalse(sent.get("EmployeeSignature").isEmpty() || sent.get("EmployeeSignature2").isEmpty()
                || sent.get("OccupantSignature").isEmpty() || sent.get("SeizureMemo").isEmpty());
        assertEquals("26.9124 Ramesh Meena 3 1545.00", String.join(" ", sent.get("Lat"), sent.get("WitnessName"),
                sent.get("OfficerDesignation"), sent.get("AmountAlreadyPaid")));
        // The VCR sheet fetched back from the server must show the amount already paid.
        assertTrue(sheet(m.getVcrNo()).contains("Amount already paid: 1545.00"));
        Backend.click(done, BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /** The model as part 1 leaves it: consumer of office 1101 found, offence made, first submit numbered by the stand-in. */
    private RegVCRModel partOne(String kno) throws Exception {
        // Uses the activity's own regModel, so the fragments and the activity share one model. The
        // meter number is "MTR" plus the K.No from index 7: 210110000001 gives MTR00001. A K.No
        // ending in 2 gets service status D, otherwise C.
        RegVCRModel m = activity.regModel;
        m.setSubDivision("1101");
        m.setKNo(kno);
        m.setOfficeCode("1101");
        m.setMeterNo("MTR" + kno.substring(7));
        m.setServiceStatus(kno.endsWith("2") ? "D" : "C");
        m.setTariffCode("DS");
        m.setOffenceMade(true);
        m.setOpposedByCustomer(false);
        // Posts the first method-22 submit directly and takes the VcrNo from the first entry of
        // the reply's Data array.
        JSONObject reply = post("method=22&V=" + Constants.getAPIKey() + "&userid=101&IsConsumer=1&OfficeCode=1101&KNo=" + kno + "&ISOffenseMadeOut=1");
        m.setVcrNo(reply.getJSONArray("Data").getJSONObject(0).getString("VcrNo"));
        return m;
    }

    private void saveLoads(String vcr, String offense, String... c) throws Exception {
        // The values in c are positional: tariff category, appliance, load value, quantity,
        // connected load, unit, assessment period. Only the offence and the appliance have spaces
        // encoded as %20, and mode is sent empty.
        post("method=18&v=" + Constants.getAPIKey() + "&userid=101&vcrid=" + vcr + "&offense=" + offense.replace(" ", "%20")
                + "&LoadTariffCat=" + c[0] + "&LoadAppliances=" + c[1].replace(" ", "%20") + "&LoadValue=" + c[2] + "&LoadQuantity=" + c[3]
                + "&LoadConnected=" + c[4] + "&LoadUnit=" + c[5] + "&AssessmentPeriod=" + c[6] + "&mode=");
    }

    private static JSONObject post(String body) throws Exception {
        // Sends the form body as a raw POST and parses the whole reply as one JSON object; a
        // non-JSON reply fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.BASE_URL + "mobilelistener.aspx").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String sheet(String vcr) throws Exception {
        try (InputStream in = new URL(Constants.BASE_URL + "vcrSheetPdf.aspx?ismobile=1&id=" + vcr).openStream()) {
            // ISO-8859-1 maps every byte to one char, so the PDF's bytes can be searched with
            // contains without decoding errors.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** Puts the fragment in the frame as the step before it does. */
    private void show(Fragment f) {
        // Hides the activity's own layout and shows the frame. Adding to the back stack is what
        // lets onBackPressed return to the previous screen in the tests.
        activity.mainLayout.setVisibility(View.GONE);
        activity.frameLayout.setVisibility(View.VISIBLE);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, f).addToBackStack(null).commit();
        idle();
    }

    private Fragment current() {
        // Idles first so that pending fragment transactions are applied before the frame is read.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Draws a stroke on the showing signature pad, then presses the given button. */
    private static void sign(int button) {
        Dialog pad = ShadowDialog.getLatestDialog();
        idle();
        // The pad's drawing view is the first child of its linearLayout; the three events draw one
        // stroke across it.
        View view = ((LinearLayout) pad.findViewById(R.id.linearLayout)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 200, 60, 0));
        // The button must be enabled after drawing, and the pad must be dismissed by the click.
        assertTrue(pad.findViewById(button).isEnabled());
        click(pad.findViewById(button));
        assertFalse(pad.isShowing());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
