/*
 * Drives the login screen under Robolectric against a Backend created before each test and stopped
 * after it, so the requests the screen sends can be read back. Each test reaches LoginActivity the
 * way the app does, through the intent SplashActivity starts. It then fills both fields and clicks
 * submit through the helpers, and checks the request fields, the saved preferences and the next
 * started activity. The helpers are static and package-visible, so any test in this package can
 * call them.
 */
package com.alroro.jdvnlvigilance.mActivity;

import static com.alroro.jdvnlvigilance.Backend.alert;
import static com.alroro.jdvnlvigilance.Backend.await;
import static com.alroro.jdvnlvigilance.Backend.message;
import static com.alroro.jdvnlvigilance.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A new Backend per test, so requests recorded by one test are not read by the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The login screen as the app opens it: SplashActivity forwards a signed-out user to it. */
    static LoginActivity fromSplash() {
        // grantAll runs before the splash is built, so whatever it sets is in place when
        // SplashActivity decides where to go.
        Backend.grantAll();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash must have started LoginActivity itself; its intent is then reused to build
        // the login screen, so the screen gets what the splash passed.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void submit(LoginActivity login, String user, String password) {
        // The fields are set directly, but submit goes through the button's click, so the screen's
        // own checks and request run as for a user.
        login.userNameField.setText(user);
        login.passwordField.setText(password);
        login.findViewById(R.id.submit).performClick();
    }

    static String title(AlertDialog alert) {
        // The title is read from the dialog's appcompat alertTitle view.
        return String.valueOf(((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
    }

    @Test
    public void goodCredentialsStoreTheSessionAndOpenHome() {
        LoginActivity login = fromSplash();
        PreferenceUtil prefs = PreferenceUtil.getInstance(login);
        // Waits for the device id to be stored, because the request's deviceid is compared with it
        // below.
        await(() -> !prefs.getDeviceId().isEmpty());
        // The user name has spaces around it, and the request carries "vig.jaipur", so the screen
        // trims it; the password is sent as typed.
        submit(login, " vig.jaipur ", "Vig@12345");
        // Success ends with the login screen finishing and HomeActivity started.
        await(login::isFinishing);
        assertEquals(HomeActivity.class, started(login));
        Map<String, String> sent = backend.last("1");
        assertEquals("vig.jaipur", sent.get("username"));
        assertEquals("Vig@12345", sent.get("password"));
        assertEquals("JDVVNL-VIG-2024", sent.get("v"));
        assertEquals("1.0", sent.get("version"));
        assertEquals(prefs.getDeviceId(), sent.get("deviceid"));
        assertTrue(prefs.isLoggedIn());
        assertEquals("101", prefs.getContactId());
        assertEquals("Vig@12345", prefs.getPassword());
        assertEquals("1101|1102", prefs.getSubDivisions());
        // Two names for the two codes in "1101|1102"; only their count is fixed here, not their
        // text.
        assertEquals(2, prefs.getSubDivisionName().split("\\|").length);
        assertEquals("2024-01-15 10:30:00.000", prefs.getPasswordUpdatedOn());
    }

    @Test
    public void emptyFieldsShowTheirErrorAndSendNothing() {
        LoginActivity login = fromSplash();
        // Each blank field gets its own error, and the empty request log shows that neither click
        // reached the server.
        submit(login, "", "Vig@12345");
        assertEquals("Please Enter Username", Backend.error(login.userNameField));
        submit(login, "vig.jaipur", "");
        assertEquals("Please Enter Password", Backend.error(login.passwordField));
        assertTrue(backend.server.requests.isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersResponse() {
        LoginActivity login = fromSplash();
        // A password the seeded backend rejects: the dialog shows the server's message, no
        // activity starts and the user stays signed out.
        submit(login, "vig.jaipur", "Vig@54321");
        AlertDialog alert = alert();
        assertEquals("Alert!", title(alert));
        assertEquals("Invalid username or password.", message(alert));
        assertNull(started(login));
        assertFalse(PreferenceUtil.getInstance(login).isLoggedIn());
    }
}
