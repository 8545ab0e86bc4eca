/*
 * Tests for the forgot-password screen against a fresh local server per test. The screen is
 * reached through the login screen's link, an email is entered and proceed is pressed. A
 * registered address gets the server's success alert and the screen closes on OK. A missing or
 * malformed address fails on the device without any request, and an unregistered address shows the
 * server's alert.
 */
package com.alroro.jdvnlvigilance.mActivity;

import static com.alroro.jdvnlvigilance.Backend.alert;
import static com.alroro.jdvnlvigilance.Backend.click;
import static com.alroro.jdvnlvigilance.Backend.message;
import static com.alroro.jdvnlvigilance.mActivity.LoginActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.alroro.jdvnlvigilance.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The forgot-password screen, opened by the login screen's link. */
    private static ForgotActivity open() {
        LoginActivity login = LoginActivityTest.fromSplash();
        login.forgotLink.performClick();
        // The link only starts an intent; building ForgotActivity from that intent gives the
        // screen whatever the login screen passed.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ForgotActivity.class, intent).setup().get();
    }

    private static void proceed(ForgotActivity forgot, String email) {
        forgot.emailField.setText(email);
        forgot.proceedButton.performClick();
    }

    @Test
    public void knownEmailShowsTheServersSuccess() {
        ForgotActivity forgot = open();
        proceed(forgot, "anil.sharma@example.in");
        AlertDialog alert = alert();
        assertEquals("Success", title(alert));
        assertEquals("Your password has been sent to your registered email ID a***@example.in.", message(alert));
        // The address is sent unmasked as emailid in the method 2 request, although the message
        // shows it masked.
        assertEquals("anil.sharma@example.in", backend.last("2").get("emailid"));
        click(alert, DialogInterface.BUTTON_POSITIVE);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void emptyOrMalformedEmailShowsItsErrorAndSendsNothing() {
        ForgotActivity forgot = open();
        proceed(forgot, "");
        assertEquals("Please Enter Email", Backend.error(forgot.emailField));
        proceed(forgot, "anil.sharma@");
        assertEquals("Please Enter Valid Email", Backend.error(forgot.emailField));
        // The server log is still empty, so neither the splash and login screens nor these two
        // attempts sent any request.
        assertTrue(backend.server.requests.isEmpty());
    }

    @Test
    public void unknownEmailShowsTheServersAlert() {
        ForgotActivity forgot = open();
        proceed(forgot, "nobody@example.in");
        AlertDialog alert = alert();
        assertEquals("Alert!", title(alert));
        assertEquals("Email ID nobody@example.in is not registered.", message(alert));
    }
}
