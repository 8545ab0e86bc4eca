package com.google.firebase.components;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

public final class d implements Provider {

    /**
     * 0 = registrar -> ComponentRuntime.b(registrar)
     * 1 = registrar -> ComponentRuntime.Builder.a(registrar)
     * otherwise = app -> FirebaseInstallations.a(app)
     */
    public final int a;

    public final Object b;

    public d(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Object get() {
        switch (a) {
            case 0:
                return ComponentRuntime.b((ComponentRegistrar) b);
            case 1:
                return ComponentRuntime.Builder.a((ComponentRegistrar) b);
            default:
                return FirebaseInstallations.a((FirebaseApp) b);
        }
    }
}
