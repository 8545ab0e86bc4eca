/*
 * Checks ViewBill's K number form: the local checks for length and emptiness, the method-4 lookup
 * sent for a valid number, and the screen that opens next, chosen by the from extra. submit()
 * builds the activity with that extra, fills the field and clicks submit. opened() then waits for
 * either a started activity or a toast, so it returns whether the lookup succeeded or failed. Each
 * test gets its own Backend, started in setUp and stopped in tearDown.
 */
package com.alroro.jdvnlvigilance.mActivity;

import static com.alroro.jdvnlvigilance.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewBillTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The from extra picks the target screen after a successful lookup; the field errors can be
     * read as soon as the click returns.
     */
    private ViewBill submit(String from, String kno) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewBill.class).putExtra("from", from);
        ViewBill bill = Robolectric.buildActivity(ViewBill.class, intent).setup().get();
        bill.kNumberField.setText(kno);
        bill.findViewById(R.id.submit).performClick();
        return bill;
    }

    /** Waits for the K.No check's reply: the next screen it opens, or null. */
    private Intent opened(ViewBill bill) {
        // Waits until the server has the lookup before waiting on the UI, since a reply can only
        // come after it.
        backend.awaitRequest("4");
        // A success starts an activity and a failure shows a toast, so waiting for either keeps
        // the failure path from hanging; peek leaves the intent for getNextStartedActivity to
        // take.
        await(() -> shadowOf(bill).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(bill).getNextStartedActivity();
    }

    @Test
    public void knownKnoOpensTheHistoryChosenByFrom() {
        // from "payment" leads to PaymentHistory and from "consumption" to ViewBillHistory; either
        // way the entered number goes along as kno.
        Intent intent = opened(submit("payment", "210110000001"));
        assertEquals(PaymentHistory.class.getName(), intent.getComponent().getClassName());
        assertEquals("210110000001", intent.getStringExtra("kno"));
        assertEquals("210110000001", backend.last("4").get("kno"));

        // A second, separate ViewBill is built, and its shadow holds only the intent that screen
        // started.
        intent = opened(submit("consumption", "220110000001"));
        assertEquals(ViewBillHistory.class.getName(), intent.getComponent().getClassName());
        assertEquals("220110000001", intent.getStringExtra("kno"));
    }

    @Test
    public void shortOrEmptyKnoIsRefusedWithoutAsking() {
        // Eleven digits, one short of the twelve-digit numbers the other tests use, is rejected
        // with the validity message.
        ViewBill bill = submit("payment", "21011000000");
        assertEquals("Please Enter Valid K No or Account No", Backend.error(bill.kNumberField));
        bill.kNumberField.setText("");
        bill.findViewById(R.id.submit).performClick();
        // An empty field gets its own message, distinct from the length one.
        assertEquals("Please Enter K.No", Backend.error(bill.kNumberField));
        // Neither bad input reaches the server or opens a screen.
        assertNull(backend.last("4"));
        assertNull(shadowOf(bill).getNextStartedActivity());
    }

    @Test
    public void unknownKnoShowsTheServersResponse() {
        ViewBill bill = submit("payment", "210110009999");
        // An unknown number opens nothing; the toast shows the server's response text, which names
        // the number.
        assertNull(opened(bill));
        assertEquals("Invalid K No or Account No 210110009999.", ShadowToast.getTextOfLatestToast());
    }
}
