/*
 * Drives the consumer search step of the VCR screen through its five search kinds against the
 * local test backend. Spinner positions 0 to 4 select K.No, meter number, mobile, binder plus
 * account, and name with father and address, and each kind enables its own fields. A single match
 * opens the consumer detail screen, several matches show a pick list in a dialog, and no match
 * shows the server's message in an alert. The tests also check the per-field errors shown before
 * any request is sent, and that a password changed on the server sends the user back to login.
 */
package app.vcr;

import static com.alroro.jdvnlvigilance.Backend.await;
import static com.alroro.jdvnlvigilance.Backend.current;
import static com.alroro.jdvnlvigilance.Backend.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.LoginActivity;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ConsumerSearchFragmentTest {
    private Backend backend;
    private RegisterVCRActivity vcr;
    private ConsumerSearchFragment search;

    @Before
    public void openSearch() throws Exception {
        backend = new Backend();
        Backend.signIn("vig.jaipur", "Vig@12345");
        Backend.grantAll();
        // Passing true is expected to open on the search step rather than the occupant form.
        vcr = Backend.openVcr(1, true);
        await(() -> current(vcr) instanceof ConsumerSearchFragment);
        search = (ConsumerSearchFragment) current(vcr);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Picks the search kind, types into the fields it enables (field, text, ...) and taps Submit. */
    private void search(int kind, Object... fieldsAndTexts) {
        search.searchSpinner.setSelection(kind);
        // Idling lets the spinner's selection handler enable the fields before the loop checks
        // them.
        idle();
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            assertTrue(((EditText) fieldsAndTexts[i]).isEnabled());
            ((EditText) fieldsAndTexts[i]).setText((String) fieldsAndTexts[i + 1]);
        }
        search.getView().findViewById(R.id.submit).performClick();
        idle();
    }

    private String text(int id) {
        return Backend.text(current(vcr).getView(), id);
    }

    @Test
    public void kNoSearchOpensTheConsumerThenLocalityLeadsToEvidence() {
        search(0, search.kNoInput, "210110000001");
        assertEquals("1101", backend.awaitRequest("5").get("officecode"));
        await(() -> current(vcr) instanceof ConsumerDetailFragment);
        assertEquals("Suresh Kumar", text(R.id.name));
        assertEquals("AEN City-A Jaipur", text(R.id.subDivision));

        ConsumerDetailFragment detail = (ConsumerDetailFragment) current(vcr);
        // Submitting with the locality empty sets an error and stays on the detail screen. Once
        // the locality is filled, it is copied into the model that the Evidence screen reads.
        detail.getView().findViewById(R.id.submit).performClick();
        assertEquals("Please enter the locality.", detail.localityEdit.getError().toString());
        detail.localityEdit.setText("Gandhi Nagar");
        detail.getView().findViewById(R.id.submit).performClick();
        await(() -> current(vcr) instanceof EvidenceFragment);
        assertEquals("Gandhi Nagar", ((EvidenceFragment) current(vcr)).vcrModel.getLocality());
    }

    @Test
    public void meterAndBinderAccountSearchesOpenTheirConsumer() {
        search(1, search.meterNoInput, "MTR10003");
        await(() -> current(vcr) instanceof ConsumerDetailFragment);
        assertEquals("210110000003", text(R.id.kNo));

        // After back, the current fragment is read again rather than reusing the old reference.
        vcr.onBackPressed();
        await(() -> current(vcr) instanceof ConsumerSearchFragment);
        search = (ConsumerSearchFragment) current(vcr);
        // Kind 3 needs both the binder and the account number. This pair reaches a consumer that
        // has a previous VCR number.
        search(3, search.binderNoInput, "101", search.accNoInput, "0002");
        await(() -> current(vcr) instanceof ConsumerDetailFragment);
        assertEquals("Kamla Devi", text(R.id.name));
        assertEquals("VCR-1101-0007", text(R.id.prevVcrNo));
    }

    @Test
    public void mobileSearchListsEveryMatchAndThePickedRowFillsTheVcr() {
        search(2, search.mobileNoInput, "9414000001");
        // The mobile number matches two consumers, so the results go to a list dialog instead of
        // opening a detail screen. The second row is picked, and the submit button confirms it.
        await(() -> search.searchResults.size() == 2);
        Dialog list = Backend.dialog();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The RecyclerView lays out its rows after the dialog shows, so the child count is awaited
        // apart from the results list.
        await(() -> rows.getChildCount() == 2);
        assertEquals("K No : 210110000002", Backend.text(rows.getChildAt(1), R.id.kNo));
        rows.getChildAt(1).performClick();
        list.findViewById(R.id.submit).performClick();
        await(() -> current(vcr) instanceof ConsumerDetailFragment);
        assertEquals("Kamla Devi", text(R.id.name));
        assertEquals("VCR-1101-0007", text(R.id.prevVcrNo));
    }

    @Test
    public void nameSearchSendsNameFatherAndAddressAndListsTheMatch() {
        // Kind 4 sends all three inputs, and the lowercase name still finds one consumer.
        search(4, search.consumerNameInput, "kamla", search.fatherNameInput, "Suresh", search.addressInput, "Gandhi Nagar");
        await(() -> search.searchResults.size() == 1);
        assertEquals("Suresh", backend.last("5").get("fathername"));
        assertEquals("210110000002", search.searchResults.get(0).getKNo());
    }

    /**
     * Bad input keeps the search step and sets an error on that field. The field is then reset to
     * "x" for kinds 3 and 4, so a later empty check reaches its own field; for example, binder
     * holds "x" when the empty account is checked. Other kinds reset it to empty.
     */
    private void refused(int kind, EditText field, String text, String error) {
        search(kind, field, text);
        assertEquals(error, Backend.error(field));
        field.setText(kind >= 3 ? "x" : "");
    }

    @Test
    public void emptyOrShortFieldsAreRefusedAndNoMatchShowsTheServersResponse() {
        refused(0, search.kNoInput, "", "Please Enter K.No");
        // An 8-digit K.No, a meter number of only 3 characters and a 10-digit mobile starting with
        // 1 are each refused as not valid, not as empty.
        refused(0, search.kNoInput, "21011000", "Please Enter Valid K.No");
        refused(1, search.meterNoInput, "", "Please Enter Meter Number");
        refused(1, search.meterNoInput, "MTR", "Please Enter Valid Meter Number");
        refused(2, search.mobileNoInput, "", "Please Enter Mobile Number");
        refused(2, search.mobileNoInput, "1234567890", "Please Enter Valid Mobile Number");
        refused(3, search.binderNoInput, "", "Please Enter Binder Number");
        refused(3, search.accNoInput, "", "Please Enter Account No");
        refused(4, search.consumerNameInput, "", "Please Enter Consumer Name");
        refused(4, search.fatherNameInput, "", "Please Enter Father Name");
        refused(4, search.addressInput, "", "Please Enter Address");
        assertNull(backend.last("5"));

        // The backend has no consumer for this K.No in the officer's office. The alert shows its
        // reply, and the search step stays current.
        search(0, search.kNoInput, "210120000001");
        assertEquals("No consumer found in office 1101 for this search.", Backend.message(Backend.alert()));
        assertTrue(current(vcr) instanceof ConsumerSearchFragment);
    }

    @Test
    public void passwordChangedElsewhereSendsBackToLogin() throws Exception {
        // Changing the password through a direct call to the backend's listener makes the next
        // search get a password-changed reply. Confirming that alert starts login and clears the
        // logged-in flag.
        new URL(Constants.BASE_URL + "mobilelistener.aspx?method=3&v=JDVVNL-VIG-2024&userid=101&password=Vig@67890").openStream().close();
        search(0, search.kNoInput, "210110000001");
        assertEquals("Please login again as password has been changed.", Backend.message(Backend.alert()));
        Backend.click(Backend.alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class, Backend.started(vcr));
        assertFalse(PreferenceUtil.getInstance(vcr).isLoggedIn());
    }
}
