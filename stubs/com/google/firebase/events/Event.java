package com.google.firebase.events;

/**
 * Stand-in for Firebase's Event (no real Firebase is linked): a payload of a given type.
 */
public final class Event<T> {
    public final Class<T> type;
    public final T payload;

    public Event(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }
}
