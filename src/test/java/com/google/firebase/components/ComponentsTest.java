/*
 * Checks, by results alone, what LambdaProvider and LambdaRunnable do for each integer kind they
 * are built with: provider kinds 0 and 1 hand back the object given, kind 2 yields a
 * FirebaseInstallations tied to the given app, and the three runnable kinds fill an
 * OptionalProvider, add to a LazySet and pass an event's payload to a handler.
 */
package com.google.firebase.components;

import static org.junit.Assert.*;

import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ComponentsTest {
    @Test
    public void providerKindsGiveTheRegistrarOrTheAppsInstallations() {
        ComponentRegistrar registrar = new ComponentRegistrar() { };
        assertSame(registrar, new LambdaProvider(registrar, 0).get());
        assertSame(registrar, new LambdaProvider(registrar, 1).get());
        FirebaseApp app = new FirebaseApp("main");
        assertSame(app, ((FirebaseInstallations) new LambdaProvider(app, 2).get()).app);
    }

    @Test
    public void runnableKindsFillDependenciesAndDeliverEvents() {
        Provider<String> token = () -> "token";
        OptionalProvider optional = new OptionalProvider();
        new LambdaRunnable(optional, token, 0).run();
        assertEquals("token", optional.get());
        LazySet set = new LazySet();
        new LambdaRunnable(set, token, 1).run();
        assertEquals(Collections.singleton("token"), set.get());
        List<Object> delivered = new ArrayList<>();
        EventHandler<String> handler = event -> delivered.add(event.payload);
        // Kind 2 takes a pair of handler and executor name as its target and the event as its
        // second argument; the handler records each payload so the assertion can see exactly one
        // delivery.
        new LambdaRunnable(new AbstractMap.SimpleEntry<>(handler, "executor"), new Event<>(String.class, "changed"), 2).run();
        assertEquals(Collections.singletonList("changed"), delivered);
    }
}
