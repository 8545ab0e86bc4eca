/*
 * Covers closing and equality in the network body types. A sized body and a cache-backed source
 * must close every source they hold, and proxy routes compare by address, proxy and socket
 * address. TrackedBuffer only records that close was called, which is all the close assertions
 * read.
 */
package app.network;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.net.Proxy;

import org.junit.Test;

import app.cache.CacheSnapshot;
import io.Buffer;

public class SourceBodyTest {
    static class TrackedBuffer extends Buffer {
        boolean closed;

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void closingABodyOrCachedSourceClosesWhatItHolds() throws Exception {
        TrackedBuffer source = new TrackedBuffer();
        new SizedSourceBody(3L, source).close();
        assertTrue(source.closed);

        TrackedBuffer network = new TrackedBuffer();
        TrackedBuffer snapshot = new TrackedBuffer();
        new ResourceClosingSource(network, new CacheSnapshot(snapshot)).close();
        assertTrue(network.closed && snapshot.closed);
    }

    @Test
    public void routesAreEqualByValueAndNeedAnAddress() {
        InetSocketAddress socket = InetSocketAddress.createUnresolved("portal.example", 443);
        ProxyRoute route = new ProxyRoute(new Address("portal.example", 443), Proxy.NO_PROXY, socket);
        ProxyRoute same = new ProxyRoute(new Address("portal.example", 443), Proxy.NO_PROXY, socket);
        assertEquals(route, same);
        assertEquals(route.hashCode(), same.hashCode());
        // Only the port differs here, 443 against 80, and that alone makes the routes unequal. A
        // null address fails at construction.
        assertNotEquals(route, new ProxyRoute(new Address("portal.example", 80), Proxy.NO_PROXY, socket));
        assertThrows(NullPointerException.class, () -> new ProxyRoute(null, Proxy.NO_PROXY, socket));
    }
}
