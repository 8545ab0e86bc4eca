/*
 * Packs three deferred provider lambdas into one Provider class: the constructor records an
 * argument and a selector, and each get() casts the argument and calls the selected factory again,
 * keeping no result between calls.
 */
package com.google.firebase.components;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

/** Three provider lambdas in one class; kind picks the one get() runs. */
public final class LambdaProvider implements Provider {

    /**
     * 0 = registrar -> ComponentRuntime.provideRegistrar(registrar)
     * 1 = registrar -> ComponentRuntime.Builder.provideRegistrar(registrar)
     * otherwise = app -> FirebaseInstallations.create(app)
     */
    public final int kind;

    /**
     * Must fit kind: a ComponentRegistrar for 0 or 1, and a FirebaseApp for any other value. A
     * wrong type fails with ClassCastException inside get(), not here.
     */
    public final Object target;

    public LambdaProvider(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return ComponentRuntime.provideRegistrar((ComponentRegistrar) target);
            case 1:
                return ComponentRuntime.Builder.provideRegistrar((ComponentRegistrar) target);
            default:
                return FirebaseInstallations.create((FirebaseApp) target);
        }
    }
}
