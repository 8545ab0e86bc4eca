/*
 * Packs three deferred runnable lambdas into one Runnable class: the constructor records two
 * arguments and a selector, and run() casts both and makes the selected call, so nothing happens
 * until something runs it.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

/** Three runnable lambdas in one class; kind picks the one run() runs. */
public final class LambdaRunnable implements Runnable {

    /**
     * 0 = ComponentRuntime.setOptional(optionalProvider, provider)
     * 1 = ComponentRuntime.addToSet(lazySet, provider)
     * otherwise = EventBus.deliver(entry, event)
     */
    public final int kind;

    /**
     * An OptionalProvider for kind 0, a LazySet for 1 and a Map.Entry otherwise; second is a
     * Provider for 0 and 1 and an Event otherwise, and a mismatch fails only in run().
     */
    public final Object first;

    public final Object second;

    public LambdaRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ComponentRuntime.setOptional((OptionalProvider) first, (Provider) second);
                return;
            case 1:
                ComponentRuntime.addToSet((LazySet) first, (Provider) second);
                return;
            default:
                EventBus.deliver((Map.Entry) first, (Event) second);
        }
    }
}
