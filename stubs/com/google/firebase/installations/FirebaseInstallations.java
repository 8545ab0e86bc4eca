package com.google.firebase.installations;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Firebase's FirebaseInstallations (no real Firebase is linked): one per app.
 */
public final class FirebaseInstallations {
    public final FirebaseApp app;

    public FirebaseInstallations(FirebaseApp app) {
        this.app = app;
    }

    /** Builds the installations object of app. */
    public static FirebaseInstallations create(FirebaseApp app) {
        return new FirebaseInstallations(app);
    }
}
