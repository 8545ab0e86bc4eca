package com.alroro.jdvnlvigilance.mActivity;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import push.TokenCompleteListener;
import androidx.core.app.ActivityCompat;

/**
 * Entry screen. It requests the push token, creates the notification channel and checks four
 * permissions, then forwards to home or login.
 */
public class SplashActivity extends AppCompatActivity {
    // Required permissions for the app
    public String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 2 must match the request code that onCreate passes to ActivityCompat.requestPermissions.
        if (requestCode == 2) { // Check if this is our permission request
            // Check if all permission are granted
            if (grantResults.length == requiredPermissions.length &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[3] == PackageManager.PERMISSION_GRANTED

            ) {
                openNextScreen(); // Proceed to next screen if all permissions are granted
            } else {
                // Show alert dialog if permissions are not granted
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage("It is necessary to give permissions for the appropriate functionality of the app.Kindly go to settings and give permissions for the app.");
                alertDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // A denial does not block the flow; the next screen opens either
                                // way.
                                openNextScreen(); // Proceed to next screen even without permissions
                            }
                        });


                Dialog alertDialog = alertDialogBuilder.create();
                // Cannot be cancelled, so OK is the only way out, and OK still proceeds.
                alertDialog.setCancelable(false); // Prevent dismissal by back button or outside touch
                alertDialog.show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ImageView logoutButton = findViewById(R.id.logout);
        logoutButton.setVisibility(View.GONE);

        // Get FCM token for push notifications
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCompleteListener(this));

        // Create notification channel for Android 8.0 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26. Creating one again with the same id does not add a
            // second channel.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.app_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelId,
                            channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // Check if all required permissions are granted
        if (ContextCompat.checkSelfPermission(this, requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, requiredPermissions[1]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, requiredPermissions[2]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, requiredPermissions[3]) == PackageManager.PERMISSION_GRANTED

        ) {
            // All four permissions must be granted. Otherwise the system prompt is shown and
            // onRequestPermissionsResult continues the flow.
            openNextScreen(); // Proceed to next screen if all permissions are granted
        } else {
            // Request permissions if not granted
            ActivityCompat.requestPermissions(this, requiredPermissions, 2);
        }
    }

    /**
     * Decides the next screen to show based on login status
     */
    public final void openNextScreen() {
        Intent intent;
        // Check if user is logged in
        if (PreferenceUtil.getInstance(SplashActivity.this).isLoggedIn()) {
            intent = new Intent(this, HomeActivity.class); // Go to home if logged in
        } else {
            intent = new Intent(this, LoginActivity.class); // Go to login if not logged in
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish(); // Close splash activity
    }
}
