package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * STAND-IN, not the real library: a plain replacement for Google's push service (Firebase Cloud
 * Messaging), which is not linked into this build. Only what the app calls exists:
 * getInstance().getToken(). The token is made on the device (a random UUID) the first time it is
 * asked for and kept in the app's own SharedPreferences, in the stand-in's file
 * "push_standin_token", so it stays the same for the app's install. No message is ever received.
 *
 * Context: the caller (SplashActivity) passes none, and the Android SDK has no public static way
 * to reach the application. The real library gets it from a ContentProvider declared in its
 * merged manifest; that would need an entry in the app's manifest. Instead this stand-in asks
 * android.app.ActivityThread.currentApplication() by reflection (a hidden framework method, so it
 * is not compiled against; Robolectric implements it too). If that fails, the returned Task fails
 * and the app's listener keeps no token.
 */
public class FirebaseMessaging {

    private static final String PREF_FILE = "push_standin_token";
    private static final String KEY_TOKEN = "token";

    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
            String token = preferences.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_TOKEN, token).apply();
            }
            return Tasks.forResult(token);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
