/*
 * Builds and shows modal alert dialogs, a transparent progress dialog and toasts for activities.
 * Every alert-building method stores its dialog in the static alert field and makes it
 * non-cancelable, so the user can close it only through its buttons. Several button handlers end
 * the current flow: they finish the activity or its task affinity, open LoginActivity and, in some
 * cases, clear the logged-in flag through PreferenceUtil. The public static dismiss methods mirror
 * the bodies of the inline button lambdas.
 */
package com.alroro.jdvnlvigilance.mUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.LoginActivity;

public class DialogUtil {

    /**
     * Holds the alert created most recently by any show method here; each call overwrites it, so
     * it points only at the last one even if earlier alerts are still showing.
     */
    public static AlertDialog alert;

    /**
     * Yes dismisses and finishes the passed activity. No has a null listener, so clicking it only
     * closes the dialog.
     */
    public static void showDialog(String title,String text,Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setPositiveButton("Yes", (DialogInterface dialog, int id) -> {
            dialog.dismiss();
            activity.finish();
        });
        builder.setNegativeButton("No", null);
        alert = builder.create();
        // Non-cancelable means back presses and touches outside the dialog do not dismiss it.
        alert.setCancelable(false);
        alert.show();
    }

    public static void showDialogEvents(String text,Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Success");
        builder.setMessage(text);
        builder.setPositiveButton("OK", (DialogInterface dialog, int id) -> {
            dialog.dismiss();
            Intent intent = new Intent(activity, LoginActivity.class);
            // start the login screen in a fresh task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            // finishAffinity closes this activity and the ones below it that share its affinity,
            // leaving LoginActivity, started with CLEAR_TASK, as the new task root.
            activity.finishAffinity();
        });
        alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * A null title is skipped, so the dialog shows only the message and an OK button that
     * dismisses it.
     */
    public static void showDialogOK(String title,String text, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(title!=null){
            builder.setTitle(title);
        }
        builder.setMessage(text);
        builder.setPositiveButton("OK", (DialogInterface dialog, int id) -> dialog.dismiss());
        alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * ctx must be an Activity, because OK casts it in order to finish it. Only an OK button is
     * added.
     */
    public static void showDialogOkCancel(String title,String message,Context ctx){

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", (DialogInterface dialog, int id) -> {
            dialog.dismiss();
            ((Activity) ctx).finish();
        });
        alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    public static void showDialogRequest(String title,Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage("Please login again as password has been changed.");
        builder.setPositiveButton("OK", (DialogInterface dialog, int id) -> {
            dialog.dismiss();
            // The order inside the click callback is: close the affinity, start LoginActivity from
            // the finishing activity, then clear the logged-in flag.
            activity.finishAffinity();
            activity.startActivity(new Intent(activity, LoginActivity.class));
            PreferenceUtil.getInstance(activity).setLoggedIn(false);
        });
        alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Follows the same flow as showDialogRequest, but with caller-supplied text and a No button
     * that only dismisses.
     */
    public static void showLogout(String title,String text,Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setPositiveButton("Yes", (DialogInterface dialog, int id) -> {
            dialog.dismiss();
            activity.finishAffinity();
            activity.startActivity(new Intent(activity, LoginActivity.class));
            PreferenceUtil.getInstance(activity).setLoggedIn(false);
        });
        builder.setNegativeButton("No", (DialogInterface dialog, int id) -> dialog.dismiss());
        alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * The title and message are fixed, and OK only dismisses.
     */
    public static void showNoInternetDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert!");
        builder.setMessage("No Internet Connection");
        builder.setPositiveButton("OK", (DialogInterface dialog, int id) -> {
            dialog.dismiss();
        });
        alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Uses a device-default light dialog theme without an action bar and swaps the window
     * background for transparent, so only progress_layout shows. The user cannot cancel it, so the
     * caller must dismiss the returned dialog.
     */
    public static Dialog progressDialog(Context context) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_layout);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void showToast(String msg,Context ctx){
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    // OK of showDialogOK
    public static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    // "No" of showLogout
    public static void dismissLogoutCancel(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    // OK of showDialogRequest
    public static void dismissAndRestartLogin(Activity activity, DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finishAffinity();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        PreferenceUtil.getInstance(activity).setLoggedIn(false);
    }

    // OK of showDialogOkCancel
    public static void dismissAndFinishContext(Context ctx, DialogInterface dialog, int id) {
        // ctx must be an Activity, or the cast throws ClassCastException.
        dialog.dismiss();
        ((Activity) ctx).finish();
    }
}
