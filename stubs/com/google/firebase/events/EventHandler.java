package com.google.firebase.events;

/**
 * Stand-in for Firebase's EventHandler (no real Firebase is linked): receives published events.
 */
public interface EventHandler<T> {
    void handle(Event<T> event);
}
