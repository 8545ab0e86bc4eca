/*
 * Checks the update prompt HomeActivity shows after comparing the app's version with the one read
 * from the store page served by the local Backend. setUp signs in and makes paused AsyncTasks run
 * on the calling thread, so the comparison finishes inside setup(). One test sets a different
 * store version and expects the update alert. The other expects no dialog both when the versions
 * match and when the store URL points at a page that does not exist.
 */
package com.alroro.jdvnlvigilance.mUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.mActivity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CheckIsUpdateReadyTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        Backend.signIn("vig.jaipur", "Vig@12345");
        // The store page is read in the task's own call, so its answer is in before the screen idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void homeAsksForAnUpdateWhenTheStoreHasAnotherVersion() {
        // The store now reports 1.1, which this test expects to differ from the app's version.
        backend.server.setStoreVersion("1.1");
        // Clears earlier dialogs so alert() finds the one this launch shows.
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals("Kindly update your app from google playstore for the better performance.",
                Backend.message(Backend.alert()));
    }

    @Test
    public void homeShowsNoAlertWhenTheVersionMatchesOrTheStoreFails() {
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Lets pending work run so that a dialog shown late would still be caught.
        Backend.idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Points the store lookup at a path the server does not serve, so the version read fails
        // and no prompt follows.
        Constants.STORE_URL = Constants.BASE_URL + "missing?id=";
        Robolectric.buildActivity(HomeActivity.class).setup();
        Backend.idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
