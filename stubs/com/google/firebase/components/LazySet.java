package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Firebase's LazySet (no real Firebase is linked): a set whose members come from
 * providers added over time and are made when the set is asked for.
 */
public final class LazySet implements Provider<Set<Object>> {
    public final Set<Provider<?>> providers = new LinkedHashSet<>();

    public void add(Provider<?> provider) {
        providers.add(provider);
    }

    @Override
    public Set<Object> get() {
        Set<Object> values = new LinkedHashSet<>();
        for (Provider<?> provider : providers) {
            values.add(provider.get());
        }
        return values;
    }
}
