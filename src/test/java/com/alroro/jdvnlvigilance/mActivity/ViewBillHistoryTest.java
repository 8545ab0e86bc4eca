/*
 * Opens ViewBillHistory for a K number against a local Backend and checks the bill rows it
 * renders, or the alert it shows when there are none. A fresh Backend is started before each test
 * and stopped after it. open() waits for the method-24 request and then for the progress bar to
 * hide before returning the screen. The first test reads the first row's formatted fields and the
 * back button; the second checks that an empty history leaves the list without an adapter.
 */
package com.alroro.jdvnlvigilance.mActivity;

import static com.alroro.jdvnlvigilance.Backend.alert;
import static com.alroro.jdvnlvigilance.Backend.await;
import static com.alroro.jdvnlvigilance.Backend.message;
import static com.alroro.jdvnlvigilance.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBillHistoryTest {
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
     * The K number travels as the kno extra; waiting for request 24 and then for a GONE progress
     * bar means the reply has been handled, whether it produced rows or an alert.
     */
    private ViewBillHistory open(String kno) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewBillHistory.class).putExtra("kno", kno);
        ViewBillHistory history = Robolectric.buildActivity(ViewBillHistory.class, intent).setup().get();
        backend.awaitRequest("24");
        await(() -> history.progressBar.getVisibility() == View.GONE);
        return history;
    }

    @Test
    public void listsTheBillsWithTheirFigures() {
        ViewBillHistory history = open("210110000003");
        RecyclerView list = history.historyList;
        // The adapter is attached and the rows laid out only after the reply, so both are awaited
        // before position 0 is read.
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        // This K number has two bills on the server; row 0 is the one for bill month 3/2024.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bill Month : 3/2024", text(row, R.id.billMonth));
        assertEquals("Bill Amount : 6150.00", text(row, R.id.billAmount));
        assertEquals("Bill Period : 01/02/2024-29/02/2024", text(row, R.id.billPeriod));
        assertEquals("Previous Due : 0.00", text(row, R.id.previousDue));
        assertEquals("Late Payment Charge : 64.00", text(row, R.id.lateCharge));
        // Consumption puts three units on one line: 670 KWH, 699 KVAH and 0 KVA.
        assertEquals("Consumption : 670 KWH, 699 KVAH, 0 KVA", text(row, R.id.consumption));
        assertEquals("Status : Unpaid", text(row, R.id.billStatus));
        // The back button finishes the screen rather than starting another one.
        history.backButton.performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void noBillsSaysNoListFound() {
        ViewBillHistory history = open("210120000001");
        // An empty history shows this alert text, and no adapter is ever attached to the list.
        assertEquals("No List Found", message(alert()));
        assertNull(history.historyList.getAdapter());
    }
}
