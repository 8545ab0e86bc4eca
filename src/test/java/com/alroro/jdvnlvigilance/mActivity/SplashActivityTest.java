/*
 * Drives SplashActivity under Robolectric and checks where it sends the user. It opens
 * LoginActivity when signed out, HomeActivity when the stored login flag is set, and LoginActivity
 * after a refused permission once its alert is confirmed. launch() can grant the four runtime
 * permissions before building the activity, and that choice decides whether the splash goes on at
 * once or waits for onRequestPermissionsResult. The first test also starts a local Backend and
 * checks that signing in sends the device id the splash stored.
 */
package com.alroro.jdvnlvigilance.mActivity;

import static com.alroro.jdvnlvigilance.Backend.alert;
import static com.alroro.jdvnlvigilance.Backend.await;
import static com.alroro.jdvnlvigilance.Backend.click;
import static com.alroro.jdvnlvigilance.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;


import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The order matters: it matches the results array in the refusal test, so index 1 pairs
     * READ_PHONE_STATE with the denied result.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * setup() runs onCreate, onStart and onResume before returning; with grant false none of the
     * four permissions is granted, so the splash waits for a permission reply.
     */
    private SplashActivity launch(boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        if (grant) shadowOf(app).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void opensLoginWhenSignedOutAndLoginSendsThePushToken() throws Exception {
        // Created before launch so the sign-in request sent later is recorded for the last("1")
        // check.
        Backend backend = new Backend();
        SplashActivity splash = launch(true);
        assertEquals(LoginActivity.class, started(splash));
        // The device id is filled in asynchronously; waiting until it is non-empty gives the
        // sign-in below a real value to send and compare.
        await(() -> !PreferenceUtil.getInstance(splash).getDeviceId().isEmpty());
        Backend.signIn("vig.jaipur", "Vig@12345");
        // last("1") is read as the parameters of the latest method-1 request, the sign-in; its
        // deviceid must equal the stored id.
        assertEquals(PreferenceUtil.getInstance(splash).getDeviceId(), backend.last("1").get("deviceid"));
        backend.stop();
    }

    @Test
    public void opensHomeWhenSignedIn() {
        // Setting the flag before launch is what picks HomeActivity; the same launch without it
        // opens LoginActivity, as in the first test.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        assertEquals(HomeActivity.class, started(launch(true)));
    }

    @Test
    public void refusedPermissionStillGoesOnAfterOk() {
        SplashActivity splash = launch(false);
        // Nothing was granted, so nothing has been started yet.
        assertEquals(null, started(splash));
        // Position 1, READ_PHONE_STATE, is denied while the other three are granted; the reply is
        // delivered with request code 2.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        splash.onRequestPermissionsResult(2, PERMISSIONS, results);
        // Confirming the refusal alert lets the splash go on, here to LoginActivity because no
        // login flag was set.
        click(alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class, started(splash));
        assertFalse(PreferenceUtil.getInstance(splash).isLoggedIn());
    }
}
