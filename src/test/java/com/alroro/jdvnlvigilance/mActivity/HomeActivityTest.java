/*
 * Tests for the home screen, each run signed in as vig.jaipur against a fresh local server. A
 * helper builds Home, clears what it started during creation and lays out its list so that tile
 * rows exist to click; other test classes reuse this helper to reach their screens. The tests
 * check the four tile titles, what each tile opens, the permission request made before Register
 * VCR, and the yes and no answers to logout.
 */
package com.alroro.jdvnlvigilance.mActivity;

import static com.alroro.jdvnlvigilance.Backend.alert;
import static com.alroro.jdvnlvigilance.Backend.click;
import static com.alroro.jdvnlvigilance.Backend.message;
import static com.alroro.jdvnlvigilance.Backend.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        Backend.signIn("vig.jaipur", "Vig@12345");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clearing the started intents lets started() report only what a tile click starts, not
        // anything launched while Home was being created.
        shadowOf(home).clearNextStartedActivities();
        // RecyclerView creates no rows until it is measured and laid out; a 1080x1920 layout holds
        // all four tiles, so findViewHolderForAdapterPosition returns a holder for positions 0 to
        // 3.
        home.recyclerView.measure(0, 0);
        home.recyclerView.layout(0, 0, 1080, 1920);
        return home;
    }

    static void tile(HomeActivity home, int position) {
        home.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void showsItsFourTiles() {
        HomeActivity home = home();
        String[] titles = new String[home.recyclerView.getChildCount()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = Backend.text(home.recyclerView.getChildAt(i), R.id.title);
        assertArrayEquals(new String[]{"Register VCR", "View VCR", "Download Consumer", "Change Password"}, titles);
    }

    @Test
    public void tilesOpenTheirScreens() {
        // Permissions are granted first, so the Register VCR tile starts its screen at once
        // instead of asking for them.
        Backend.grantAll();
        HomeActivity home = home();
        tile(home, 0);
        assertEquals(RegisterVCRActivity.class, started(home));
        tile(home, 1);
        assertEquals(ViewVCRActivity.class, started(home));
        tile(home, 3);
        assertEquals(ChangeActivity.class, started(home));
        // Tile 2 opens no activity but a dialog whose spinner holds 3 entries, with Select first.
        tile(home, 2);
        Dialog offices = Backend.dialog();
        Spinner spinner = offices.findViewById(R.id.subSpinner);
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Select", spinner.getAdapter().getItem(0));
    }

    @Test
    public void registerVcrAsksForItsPermissions() {
        HomeActivity home = home();
        tile(home, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Without grants, the Register VCR tile requests home.permissions with request code 2 and
        // starts nothing yet.
        assertEquals(2, request.requestCode);
        assertArrayEquals(home.permissions, request.requestedPermissions);
        assertNull(started(home));
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so this reply grants all
        // seven permissions and Home starts RegisterVCRActivity.
        int[] results = new int[7];
        home.onRequestPermissionsResult(2, home.permissions, results);
        assertEquals(RegisterVCRActivity.class, started(home));
        // Denying only the fifth permission is enough to bring up the alert asking for permissions
        // and to start no screen.
        results[4] = PackageManager.PERMISSION_DENIED;
        home.onRequestPermissionsResult(2, home.permissions, results);
        assertTrue(message(alert()).startsWith("It is necessary to give permissions"));
        assertNull(started(home));
    }

    @Test
    public void logoutYesSignsOutAndNoStays() {
        HomeActivity home = home();
        home.logoutButton.performClick();
        AlertDialog alert = alert();
        assertEquals("Do you want to logout?", message(alert));
        // No closes the dialog and leaves the session and the screen as they were; Yes clears the
        // session, opens login and finishes Home.
        click(alert, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(alert.isShowing());
        assertNull(started(home));
        assertTrue(PreferenceUtil.getInstance(home).isLoggedIn());
        home.logoutButton.performClick();
        click(alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class, started(home));
        assertFalse(PreferenceUtil.getInstance(home).isLoggedIn());
        assertTrue(home.isFinishing());
    }
}
