package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseApp (no real Firebase is linked): a named app instance.
 */
public final class FirebaseApp {
    public final String name;

    public FirebaseApp(String name) {
        this.name = name;
    }
}
