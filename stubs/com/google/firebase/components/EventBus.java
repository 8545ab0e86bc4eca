package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;

/**
 * Stand-in for Firebase's EventBus (no real Firebase is linked): hands an event to a subscriber.
 */
public final class EventBus {
    private EventBus() {
    }

    /** Delivers event to the handler held as the entry's key. */
    @SuppressWarnings("unchecked")
    public static void deliver(Map.Entry<?, ?> entry, Event event) {
        ((EventHandler<Object>) entry.getKey()).handle(event);
    }
}
