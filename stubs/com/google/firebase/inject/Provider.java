package com.google.firebase.inject;

/**
 * Stand-in for Firebase's Provider (no real Firebase is linked): supplies an instance on demand.
 */
public interface Provider<T> {
    T get();
}
