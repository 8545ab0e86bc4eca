/*
 * Checks PaymentHistory for a K.No passed as its "kno" extra, and the ReceiptHistoryDetail screen
 * a receipt row opens, against Backend's seeded receipts. open builds the screen, waits for its
 * method "11" request and then for the progress bar to hide, so each test starts once the response
 * has been handled.
 */
package com.alroro.jdvnlvigilance.mActivity;

import static com.alroro.jdvnlvigilance.Backend.await;
import static com.alroro.jdvnlvigilance.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private PaymentHistory open(String kno) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentHistory.class).putExtra("kno", kno);
        PaymentHistory history = Robolectric.buildActivity(PaymentHistory.class, intent).setup().get();
        // The request is awaited first, so the progress check below cannot pass before loading has
        // even begun.
        backend.awaitRequest("11");
        await(() -> history.progressBar.getVisibility() == View.GONE);
        return history;
    }

    @Test
    public void listsReceiptsAndARowOpensItsDetail() {
        PaymentHistory history = open("210110000001");
        RecyclerView list = history.recyclerAE;
        // The adapter is only set once the response arrives.
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // Scrolling makes the third receipt bind a holder; without it the lookup can return null.
        list.scrollToPosition(2);
        await(() -> list.findViewHolderForAdapterPosition(2) != null);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Receipt No : R24020102", text(row, R.id.receiptNo));
        assertEquals("Amount Paid : 500.00", text(row, R.id.amountPaid));
        assertEquals("Bill Month : 2/2024", text(row, R.id.billMonth));
        assertEquals("Status : Part", text(row, R.id.paymentStatus));

        row.performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(ReceiptHistoryDetail.class.getName(), intent.getComponent().getClassName());
        ReceiptHistoryDetail detail = Robolectric.buildActivity(ReceiptHistoryDetail.class, intent).setup().get();
        // Pairs of expected text and view id, the id kept as a string so one array holds both; it
        // is parsed back when each field is checked.
        String[][] fields = {{"1101", "" + R.id.Office_Code}, {"B1101-2402", "" + R.id.Bill_No},
                {"12/02/2024", "" + R.id.Date}, {"2024", "" + R.id.Year}, {"Suresh Kumar", "" + R.id.name},
                {"State Bank", "" + R.id.bank}, {"2", "" + R.id.Month}, {"500.00", "" + R.id.Amount_Payable},
                {"CHQ552201", "" + R.id.reference_ids}, {"0001", "" + R.id.accountno},
                {"R24020102", "" + R.id.reference_id}, {"210110000001", "" + R.id.kno}, {"Cheque", "" + R.id.mode},
                {"Part", "" + R.id.gate}, {"10/02/2024", "" + R.id.issueDate}, {"Realised", "" + R.id.status}};
        // Each view is looked up from the detail's decor view.
        for (String[] f : fields) assertEquals(f[0], text(detail.getWindow().getDecorView(), Integer.parseInt(f[1])));

        // Both back buttons finish their own screen.
        detail.backButton.performClick();
        assertTrue(detail.isFinishing());
        history.backImgVw.performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void noReceiptsSaysSo() {
        // This K.No has no receipts: the screen toasts and never sets an adapter.
        PaymentHistory history = open("210110000002");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Receipt Found.", ShadowToast.getTextOfLatestToast());
        assertNull(history.recyclerAE.getAdapter());
    }
}
