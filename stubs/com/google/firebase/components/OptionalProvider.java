package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * Stand-in for Firebase's OptionalProvider (no real Firebase is linked): gives null until a
 * provider is set, then that provider's instance.
 */
public final class OptionalProvider implements Provider<Object> {
    public Provider<?> delegate;

    public void set(Provider<?> provider) {
        this.delegate = provider;
    }

    @Override
    public Object get() {
        return delegate == null ? null : delegate.get();
    }
}
