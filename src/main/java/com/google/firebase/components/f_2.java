package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class f_2 implements Runnable {

    /**
     * 0 = ComponentRuntime.d(optionalProvider, provider)
     * 1 = ComponentRuntime.c(lazySet, provider)
     * otherwise = EventBus.a(entry, event)
     */
    public final int b;

    public final Object e;

    public final Object d;

    public f_2(Object first, Object second, int kind) {
        this.b = kind;
        this.e = first;
        this.d = second;
    }

    @Override
    public final void run() {
        switch (b) {
            case 0:
                ComponentRuntime.d((OptionalProvider) e, (Provider) d);
                return;
            case 1:
                ComponentRuntime.c((LazySet) e, (Provider) d);
                return;
            default:
                EventBus.a((Map.Entry) e, (Event) d);
        }
    }
}
