/*
 * Signs in, builds HomeActivity and checks that its first tile starts RegisterVCRActivity, then
 * builds that activity for each test. Picking a sub-division by spinner, search view or
 * autocomplete all write regModel. The consumer and suspected toggles choose which fragment submit
 * adds.
 */
package com.alroro.jdvnlvigilance.mActivity;

import static com.alroro.jdvnlvigilance.Backend.await;
import static com.alroro.jdvnlvigilance.Backend.current;
import static com.alroro.jdvnlvigilance.Backend.idle;
import static com.alroro.jdvnlvigilance.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.inputmethod.CompletionInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.vcr.ConsumerFragment;
import app.vcr.ConsumerSearchFragment;

@RunWith(RobolectricTestRunner.class)
public class RegisterVCRActivityTest {
    private Backend backend;
    private RegisterVCRActivity vcr;

    @Before
    public void openFromHome() throws Exception {
        backend = new Backend();
        Backend.signIn("vig.jaipur", "Vig@12345");
        Backend.grantAll();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.recVw);
        // Tile 0 is the one that starts RegisterVCRActivity.
        tiles.getChildAt(0).performClick();
        assertEquals(RegisterVCRActivity.class, started(home));
        vcr = Robolectric.buildActivity(RegisterVCRActivity.class).setup().get();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private void submit() {
        vcr.findViewById(R.id.submit).performClick();
        // idle runs the fragment transaction submit posts, so current() sees the new fragment.
        idle();
    }

    @Test
    public void subDivisionIsPickedFromTheSpinnerSearchOrSuggestions() {
        // Three entries, with "AEN City-B Jaipur" at 2. Submitting with the spinner untouched only
        // toasts and adds no fragment.
        assertEquals(3, vcr.subDivisionSpinner.getCount());
        assertEquals("AEN City-B Jaipur", vcr.subDivisionSpinner.getItemAtPosition(2));
        submit();
        assertEquals("Please Select Sub Division First", ShadowToast.getTextOfLatestToast());
        assertEquals(0, vcr.getSupportFragmentManager().getFragments().size());

        // A lower-case query still selects "AEN City-B Jaipur" and sets sub-division 1102, so
        // matching ignores case.
        vcr.searchView.setQuery("city-b", true);
        idle();
        assertEquals(2, vcr.subDivisionSpinner.getSelectedItemPosition());
        assertEquals("1102", vcr.regModel.getSubDivision());
        // A query matching no entry shows a "No results found." dialog.
        vcr.searchView.setQuery("Kota", true);
        assertEquals("No results found.", ((TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message)).getText().toString());

        vcr.autoCompleteView.requestFocus();
        vcr.autoCompleteView.setText("city-a");
        // Filtering runs after the text change, so the test waits for the single matching
        // suggestion before committing it.
        await(() -> vcr.autoCompleteView.getAdapter().getCount() == 1);
        vcr.autoCompleteView.showDropDown();
        vcr.autoCompleteView.onCommitCompletion(new CompletionInfo(0, 0, "AEN City-A Jaipur"));
        idle();
        assertEquals(1, vcr.subDivisionSpinner.getSelectedItemPosition());
        assertEquals("1101", vcr.regModel.getSubDivision());
        assertEquals("AEN City-A Jaipur", vcr.regModel.getSubDivisionName());
    }

    @Test
    public void consumerYesOpensSearchAndSuspectedOpensTheOccupantForm() {
        vcr.subDivisionSpinner.setSelection(1);
        idle();
        submit();
        assertTrue(current(vcr) instanceof ConsumerSearchFragment);
        // Back removes the fragment, so the form can be toggled and submitted again.
        vcr.onBackPressed();
        idle();

        // Marking the visit suspected sets IsSuspected "1", clears the existing-consumer flag and
        // makes the consumer "yes" unclickable until "no" is chosen again.
        vcr.yesSuspectText.performClick();
        assertEquals("1", vcr.regModel.getIsSuspected());
        assertFalse(vcr.regModel.isExistConsumer());
        assertFalse(vcr.yesText.isClickable());
        submit();
        assertTrue(current(vcr) instanceof ConsumerFragment);
        vcr.onBackPressed();
        idle();

        vcr.noSuspectText.performClick();
        vcr.yesText.performClick();
        assertEquals("0", vcr.regModel.getIsSuspected());
        assertTrue(vcr.regModel.isExistConsumer());
    }
}
