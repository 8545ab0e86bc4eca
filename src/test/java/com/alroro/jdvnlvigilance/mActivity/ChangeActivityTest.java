/*
 * Tests for the change-password screen against the local test server. Each test signs in, reaches
 * the screen through Home's tile, fills the three fields and presses submit. A good change is
 * checked end to end through a new sign-in, local validation errors must send no request, and a
 * password already changed on the server must sign the user out. Requests are matched by the
 * method number the server records, with 3 for the change call.
 */
package com.alroro.jdvnlvigilance.mActivity;

import static com.alroro.jdvnlvigilance.Backend.alert;
import static com.alroro.jdvnlvigilance.Backend.await;
import static com.alroro.jdvnlvigilance.Backend.click;
import static com.alroro.jdvnlvigilance.Backend.error;
import static com.alroro.jdvnlvigilance.Backend.message;
import static com.alroro.jdvnlvigilance.mActivity.LoginActivityTest.submit;
import static com.alroro.jdvnlvigilance.mActivity.LoginActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ChangeActivityTest {
    private Backend backend;

    /**
     * A new Backend per test starts a server from the seed file and points the app's base URL at
     * it, so data changed by one test does not carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The change-password screen, opened from Home's fourth tile after signing in. */
    private static ChangeActivity open() {
        Backend.signIn("vig.jaipur", "Vig@12345");
        HomeActivity home = HomeActivityTest.home();
        // Position 3 is the fourth tile; home() cleared the intents started during creation, so
        // the intent read here is the one the tile started.
        HomeActivityTest.tile(home, 3);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangeActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the tile's intent, so the activity receives whatever Home passed to it.
        return Robolectric.buildActivity(ChangeActivity.class, intent).setup().get();
    }

    /**
     * Sets all three fields and clicks submit without idling the looper; callers that expect a
     * dialog wait for it through alert().
     */
    private static void change(ChangeActivity change, String current, String fresh, String again) {
        change.passwordField.setText(current);
        change.newPasswordField.setText(fresh);
        change.rePasswordField.setText(again);
        change.submitButton.performClick();
    }

    private static LoginActivity loginStartedBy(ChangeActivity change) {
        Intent intent = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void goodChangeReturnsToLoginWhereOnlyTheNewPasswordSignsIn() {
        ChangeActivity change = open();
        change(change, "Vig@12345", "New@54321x", "New@54321x");
        AlertDialog alert = alert();
        assertEquals("Success", title(alert));
        assertEquals("Password changed successfully. Please login again with your new password.", message(alert));
        // The change goes out as method 3 with userid 101, and the newest query string the server
        // logged must not contain the word password, which keeps the password values out of the
        // URL.
        assertEquals("101", backend.last("3").get("userid"));
        assertFalse(backend.server.queries.get(backend.server.queries.size() - 1).contains("password"));
        click(alert, DialogInterface.BUTTON_POSITIVE);
        LoginActivity login = loginStartedBy(change);
        // The old password is now refused by the server, while the new one signs in to Home and
        // replaces the saved password.
        submit(login, "vig.jaipur", "Vig@12345");
        assertEquals("Invalid username or password.", message(alert()));
        submit(login, "vig.jaipur", "New@54321x");
        // Waiting until the login screen finishes makes sure the sign-in reply has been handled
        // before the started activity and the stored password are read.
        await(login::isFinishing);
        assertEquals(HomeActivity.class, Backend.started(login));
        assertEquals("New@54321x", PreferenceUtil.getInstance(login).getPassword());
    }

    @Test
    public void badEntriesShowTheirMessageAndSendNothing() {
        ChangeActivity change = open();
        // Each case breaks exactly one rule: a wrong current password, a 7-character new password,
        // a new password without a capital letter, and confirmations that differ only in letter
        // case or only in the last character.
        change(change, "Vig@99999", "New@54321x", "New@54321x");
        assertEquals("Please Enter Correct Password", error(change.passwordField));
        change(change, "Vig@12345", "Ne@5432", "Ne@5432");
        assertEquals("New Password length should be more than 8 digits", error(change.newPasswordField));
        change(change, "Vig@12345", "new543210", "new543210");
        assertTrue(error(change.newPasswordField).startsWith("New Password should contains one cap character"));
        change(change, "Vig@12345", "New@54321x", "NEW@54321X");
        assertEquals("New & Confirm Password does not matches", error(change.rePasswordField));
        change(change, "Vig@12345", "New@54321x", "New@54321y");
        assertEquals("New & Confirm Password does not matches", error(change.rePasswordField));
        // No method 3 request reached the server, so every one of these checks ran on the device
        // before anything was sent.
        assertNull(backend.last("3"));
    }

    @Test
    public void passwordChangedElsewhereAsksToLoginAgainAndSignsOut() throws Exception {
        // Opening the URL with a plain stream makes the same method 3 call the app makes, so the
        // server's password no longer matches the one the app submits as current.
        ChangeActivity change = open();
        // The password changes on the server from another device.
        try (InputStream in = new URL(Constants.BASE_URL
                + "mobilelistener.aspx?method=3&v=JDVVNL-VIG-2024&userid=101&password=Other%409876").openStream()) {
            // Reading the whole body waits for the server to finish that request before the app's
            // own call goes out.
            in.readAllBytes();
        }
        change(change, "Vig@12345", "New@54321x", "New@54321x");
        AlertDialog alert = alert();
        assertEquals("Please login again as password has been changed.", message(alert));
        click(alert, DialogInterface.BUTTON_POSITIVE);
        loginStartedBy(change);
        // Besides reopening login, the saved session is cleared, so the user must sign in again.
        assertFalse(PreferenceUtil.getInstance(change).isLoggedIn());
    }
}
