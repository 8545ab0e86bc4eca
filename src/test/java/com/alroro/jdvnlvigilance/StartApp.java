/*
 * Starts the local test server, grants the app's permissions and launches the splash screen. It
 * then builds the screen named by the splash screen's first started intent and prints the server
 * URL and that screen's name. The submit button's text is printed only when the landing screen has
 * one, and the server is stopped at the end.
 */
package com.alroro.jdvnlvigilance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alroro.jdvnlvigilance.mActivity.SplashActivity;
import com.alroro.jdvnlvigilance.mUtils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: the stand-in server, then the launcher screen, and where it lands. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        Backend.grantAll();
        System.out.println("Stand-in server: " + Constants.BASE_URL);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The landing activity is built from the intent itself, so it receives the same extras the
        // splash screen passed.
        Activity landed = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        TextView submit = landed.findViewById(R.id.submit);
        System.out.println("Landed on: " + landed.getClass().getSimpleName()
                + (submit == null ? "" : " (button \"" + submit.getText() + "\")"));
        backend.stop();
    }
}
