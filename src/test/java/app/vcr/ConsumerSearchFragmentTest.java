package app.vcr;

import static com.alroro.jdvnlvigilance.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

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
        vcr = Robolectric.buildActivity(RegisterVCRActivity.class).setup().get();
        vcr.subDivisionSpinner.setSelection(1);
        await(() -> true);
        vcr.findViewById(R.id.submit).performClick();
        await(() -> screen() instanceof ConsumerSearchFragment);
        search = (ConsumerSearchFragment) screen();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private Fragment screen() {
        return vcr.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private void pick(int kind) {
        search.searchSpinner.setSelection(kind);
        await(() -> true);
    }

    private void submit() {
        search.getView().findViewById(R.id.submit).performClick();
        await(() -> true);
    }

    private void type(EditText field, String text) {
        assertTrue(field.isEnabled());
        field.setText(text);
    }

    private String text(int id) {
        return ((TextView) screen().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void kNoSearchOpensTheConsumerThenLocalityLeadsToEvidence() {
        pick(0);
        type(search.kNoInput, "210110000001");
        submit();
        Map<String, String> sent = backend.awaitRequest("5");
        assertEquals("Kno", sent.get("SearchBy"));
        assertEquals("1101", sent.get("officecode"));
        await(() -> screen() instanceof ConsumerDetailFragment);
        assertEquals("Suresh Kumar", text(R.id.name));
        assertEquals("MTR10001", search.regVcrModel.getMeterNo());
        assertEquals("AEN City-A Jaipur", text(R.id.subDivision));
        assertEquals("5230", text(R.id.preKwh));

        screen().getView().findViewById(R.id.submit).performClick();
        assertEquals("Please enter the locality.", ((EditText) screen().getView().findViewById(R.id.edt_locality)).getError().toString());
        ((EditText) screen().getView().findViewById(R.id.edt_locality)).setText("Gandhi Nagar");
        screen().getView().findViewById(R.id.submit).performClick();
        await(() -> screen() instanceof EvidenceFragment);
        assertEquals("Gandhi Nagar", ((EvidenceFragment) screen()).vcrModel.getLocality());
    }

    @Test
    public void meterAndBinderAccountSearchesOpenTheirConsumer() {
        pick(1);
        type(search.meterNoInput, "MTR10003");
        submit();
        await(() -> screen() instanceof ConsumerDetailFragment);
        assertEquals("210110000003", text(R.id.kNo));
        assertEquals("MeterNo", backend.last("5").get("SearchBy"));

        vcr.onBackPressed();
        await(() -> screen() instanceof ConsumerSearchFragment);
        search = (ConsumerSearchFragment) screen();
        pick(3);
        type(search.binderNoInput, "101");
        type(search.accNoInput, "0002");
        submit();
        await(() -> screen() instanceof ConsumerDetailFragment);
        assertEquals("Kamla Devi", text(R.id.name));
        assertEquals("VCR-1101-0007", text(R.id.prevVcrNo));
        assertEquals("BinderAccount", backend.last("5").get("SearchBy"));
    }

    @Test
    public void mobileSearchListsEveryMatchAndThePickedRowFillsTheVcr() {
        pick(2);
        type(search.mobileNoInput, "9414000001");
        submit();
        await(() -> search.searchResults.size() == 2);
        Dialog list = Backend.dialog();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 2);
        assertEquals("K No : 210110000002", ((TextView) rows.getChildAt(1).findViewById(R.id.kNo)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals("210110000002", search.regVcrModel.getKNo());
        list.findViewById(R.id.submit).performClick();
        await(() -> screen() instanceof ConsumerDetailFragment);
        assertEquals("Kamla Devi", text(R.id.name));
        assertEquals("VCR-1101-0007", text(R.id.prevVcrNo));
    }

    @Test
    public void nameSearchSendsNameFatherAndAddress() {
        pick(4);
        type(search.consumerNameInput, "kamla");
        type(search.fatherNameInput, "Suresh");
        type(search.addressInput, "Gandhi Nagar");
        submit();
        await(() -> search.searchResults.size() == 1);
        Map<String, String> sent = backend.last("5");
        assertEquals("fatherAddress", sent.get("SearchBy"));
        assertEquals("Suresh", sent.get("fathername"));
        assertEquals("Gandhi Nagar", sent.get("address"));
        assertEquals("210110000002", search.searchResults.get(0).getKNo());
    }

    private void refused(int kind, EditText field, String text, String error) {
        pick(kind);
        field.setText(text);
        submit();
        assertEquals(error, String.valueOf(field.getError()));
        field.setText(kind == 3 || kind == 4 ? "x" : "");
    }

    @Test
    public void emptyOrShortFieldsAreRefusedAndNoMatchShowsTheServersResponse() {
        refused(0, search.kNoInput, "", "Please Enter K.No");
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

        pick(0);
        search.kNoInput.setText("210120000001");
        submit();
        assertEquals("No consumer found in office 1101 for this search.", Backend.message(Backend.alert()));
        assertTrue(screen() instanceof ConsumerSearchFragment);
    }
}
