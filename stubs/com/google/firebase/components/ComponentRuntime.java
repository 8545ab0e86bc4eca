package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * Stand-in for Firebase's ComponentRuntime (no real Firebase is linked): the static members its
 * lambdas call.
 */
public final class ComponentRuntime {
    private ComponentRuntime() {
    }

    /** The registrar itself, as loaded. */
    public static ComponentRegistrar provideRegistrar(ComponentRegistrar registrar) {
        return registrar;
    }

    /** Adds a provider to a set dependency. */
    public static void addToSet(LazySet lazySet, Provider<?> provider) {
        lazySet.add(provider);
    }

    /** Fills an optional dependency with its provider. */
    public static void setOptional(OptionalProvider optionalProvider, Provider<?> provider) {
        optionalProvider.set(provider);
    }

    public static final class Builder {
        private Builder() {
        }

        /** The registrar itself, as added to the builder. */
        public static ComponentRegistrar provideRegistrar(ComponentRegistrar registrar) {
            return registrar;
        }
    }
}
