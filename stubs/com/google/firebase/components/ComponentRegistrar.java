package com.google.firebase.components;

/**
 * Stand-in for Firebase's ComponentRegistrar (no real Firebase is linked): registers an SDK's
 * components.
 */
public interface ComponentRegistrar {
}
