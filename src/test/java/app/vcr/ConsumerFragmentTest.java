/*
 * Drives the occupant form of the VCR screen in Robolectric against a local test backend, starting
 * from a signed-in session with every permission granted. fill puts valid text in each field, area
 * taps the Urban or Rural radio button, and submit clicks and then idles the main looper. The
 * tests cover the neighbour K.No check sent as request type 5, what the form keeps after a refusal
 * or a server failure, a screen destroyed while a request is running, and the local checks that
 * run before any request is sent.
 */
package app.vcr;

import static com.alroro.jdvnlvigilance.Backend.await;
import static com.alroro.jdvnlvigilance.Backend.current;
import static com.alroro.jdvnlvigilance.Backend.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConsumerFragmentTest {
    private Backend backend;
    private RegisterVCRActivity vcr;
    private ConsumerFragment form;

    @Before
    public void openOccupantForm() throws Exception {
        backend = new Backend();
        Backend.signIn("vig.jaipur", "Vig@12345");
        Backend.grantAll();
        // Passing false is expected to open the form directly, where the search test passes true
        // and gets the search step. await waits until the form is the current fragment.
        vcr = Backend.openVcr(1, false);
        await(() -> current(vcr) instanceof ConsumerFragment);
        form = (ConsumerFragment) current(vcr);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Fills the occupant form with a valid occupant, this neighbour's K.No and mobile. */
    public static void fill(ConsumerFragment form, String neighbour, String mobile) {
        form.consumerNameField.setText("Rakesh Yadav");
        form.fatherNameField.setText("Shyam Yadav");
        form.addressField.setText("Plot 9 Gandhi Nagar");
        form.localityField.setText("Gandhi Nagar");
        form.mobileField.setText(mobile);
        form.neighbourKnoField.setText(neighbour);
    }

    private void area(int id) {
        form.getView().findViewById(id).performClick();
    }

    /**
     * idle runs pending main-thread work, so checks made right after submit see the result of
     * local validation. Replies from the backend still need await.
     */
    private void submit() {
        form.submitButton.performClick();
        idle();
    }

    @Test
    public void occupantWithAValidNeighbourGoesToEvidence() {
        assertEquals("AEN City-A Jaipur", form.subDivisionField.getText().toString());
        fill(form, "210110000003", "9829012345");
        area(R.id.rdbtn_rural);
        submit();
        Map<String, String> sent = backend.awaitRequest("5");
        assertEquals("NeighbourKno", sent.get("SearchBy"));
        await(() -> current(vcr) instanceof EvidenceFragment);
        assertEquals("Rakesh Yadav", form.vcrModel.getConsumerName());
        // Rural is stored as "0"; eachFieldIsChecked shows that Urban is stored as "1".
        assertEquals("0", form.vcrModel.getSelectedArea());
        assertEquals("210110000003", form.vcrModel.getNeighbourKno());
    }

    @Test
    public void neighbourOfAnotherSubDivisionIsRefused() {
        // The backend places this K.No in another sub-division, so it is refused. The form stays
        // current, the model's neighbour K.No stays empty, and the toast asks the user to try
        // again.
        fill(form, "210120000001", "");
        area(R.id.rdbtn_urban);
        submit();
        backend.awaitRequest("5");
        await(() -> "Invalid neighbour's Kno. Try again!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current(vcr) instanceof ConsumerFragment);
        assertEquals("", form.vcrModel.getNeighbourKno());

        // With the backend stopped, the same submit fails outright. It shows a different toast and
        // clears the neighbour field.
        backend.stop();
        submit();
        await(() -> "Something went wrong. Try again!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", form.neighbourKnoField.getText().toString());
    }

    @Test
    public void screenClosedWhileTheNeighbourIsCheckedTakesTheReplyQuietly() {
        fill(form, "210110000003", "9829012345");
        area(R.id.rdbtn_urban);
        form.submitButton.performClick();
        Instrumentation system = InstrumentationRegistry.getInstrumentation(); // the officer switches away, the system closes the screen
        system.callActivityOnPause(vcr);
        system.callActivityOnStop(vcr);
        system.callActivityOnDestroy(vcr);
        // The reply arrives after the activity is destroyed. The test passes if handling it throws
        // nothing and the fragment is left detached.
        backend.awaitRequest("5");
        idle();
        assertNull(form.getActivity());
    }

    /**
     * Sets one field to a bad value, submits and checks that field's error. It then restores the
     * kept text, so the next call fails only on its own field.
     */
    private void refused(EditText field, String text, String error) {
        String kept = field.getText().toString();
        field.setText(text);
        submit();
        assertEquals(error, Backend.error(field));
        field.setText(kept);
    }

    @Test
    public void eachFieldIsChecked() {
        // The neighbour K.No is left empty throughout, and the form still reaches Evidence once
        // Urban is picked. An empty neighbour K.No is therefore accepted.
        fill(form, "", "9829012345");
        refused(form.consumerNameField, "", "Please Enter Name of Consumer");
        refused(form.fatherNameField, "", "Please Enter Father's Name");
        refused(form.addressField, "", "Please Enter Address");
        // A mobile number is refused both when it is short, at 5 digits, and when its 10 digits
        // start with 1.
        refused(form.mobileField, "98290", "Please Enter Valid Mobile No");
        refused(form.mobileField, "1829012345", "Please Enter Valid Mobile No");
        refused(form.localityField, "", "Please Enter Locality");
        submit();
        // Every field is valid at this point, but no area is chosen. That alone stops the form
        // with a toast and sends no type 5 request.
        assertEquals("Please select Urban/Rural.", ShadowToast.getTextOfLatestToast());
        assertTrue(current(vcr) instanceof ConsumerFragment);
        assertNull(backend.last("5"));

        area(R.id.rdbtn_urban);
        submit();
        await(() -> current(vcr) instanceof EvidenceFragment);
        assertEquals("1", form.vcrModel.getSelectedArea());
        assertEquals("9829012345", form.vcrModel.getMobileNo());
    }
}
