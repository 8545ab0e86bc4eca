package com.alroro.jdvnlvigilance;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.mActivity.LoginActivity;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/** Test support: the stand-in backend on 127.0.0.1 with the app pointed at it, and waiting on replies. */
public final class Backend {
    public final StandInServer server;

    public Backend() throws Exception {
        server = StandInServer.start(0, "stubs/seed.json");
        Constants.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        Constants.STORE_URL = Constants.BASE_URL + "store/apps/details?id=";
    }

    /** Runs the main looper until the condition holds; replies arrive from the HTTP client's threads. */
    public static void await(BooleanSupplier condition) {
        await(condition, 15000);
    }

    /** As await(condition), giving up after limitMillis. */
    public static void await(BooleanSupplier condition, long limitMillis) {
        long end = System.currentTimeMillis() + limitMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** The parameters of the last request with this method number. */
    public Map<String, String> last(String method) {
        synchronized (server.requests) {
            for (int i = server.requests.size() - 1; i >= 0; i--) {
                if (method.equals(server.requests.get(i).get("method"))) return server.requests.get(i);
            }
        }
        return null;
    }

    /** Waits for a request with this method number and its reply. */
    public Map<String, String> awaitRequest(String method) {
        await(() -> last(method) != null);
        return last(method);
    }

    /** The latest dialog once it is showing. */
    public static Dialog dialog() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The latest AlertDialog's message once it is showing. */
    public static AlertDialog alert() {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(AlertDialog dialog) {
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    public static void click(AlertDialog dialog, int which) {
        Button button = dialog.getButton(which);
        button.performClick();
        idle();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    public static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    public static void type(EditText field, String text) {
        field.setText(text);
        idle();
    }

    /** The text of the TextView with this id inside view. */
    public static String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    public static String error(EditText field) {
        return String.valueOf(field.getError());
    }

    /** A RegisterVCRActivity with this sub-division picked, "existing consumer" answered yes or no, and submitted. */
    public static RegisterVCRActivity openVcr(int subDivision, boolean existing) {
        RegisterVCRActivity vcr = Robolectric.buildActivity(RegisterVCRActivity.class).setup().get();
        vcr.subDivisionSpinner.setSelection(subDivision);
        idle();
        (existing ? vcr.yesText : vcr.noText).performClick();
        vcr.findViewById(R.id.submit).performClick();
        idle();
        return vcr;
    }

    /** The fragment RegisterVCRActivity shows now. */
    public static Fragment current(RegisterVCRActivity vcr) {
        return vcr.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** The activity the given one started last, by class. */
    public static Class<?> started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in through LoginActivity as a user would and returns once the app holds the session. */
    public static void signIn(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.userNameField.setText(username);
        login.passwordField.setText(password);
        login.findViewById(R.id.submit).performClick();
        await(() -> PreferenceUtil.getInstance(login).isLoggedIn());
    }

    /** Grants every permission the app asks for. */
    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void stop() {
        Constants.getClient().cancelAllRequests(true); // no reply still on its way reaches the next test
        server.stop();
    }
}
