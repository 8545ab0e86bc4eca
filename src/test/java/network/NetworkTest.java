/*
 * Runs two Robolectric tests of the networking layer. The first builds a ConnectionSpecSelector
 * over three TLS specs and, with a real SSLSocket from the default context, checks which spec each
 * configureSecureSocket call picks, what it enables on the socket, when fallbackPossible flips,
 * and that it throws once no spec is left. The second drives an InterceptorChain of
 * ConnectInterceptor then a recorder through a fake allocation. It checks that the codec and
 * connection reach the next chain and that a connect IOException surfaces as RouteFailedException.
 */
package network;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.*;
import http.InterceptorChain;
import http.StreamCodec;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    @Test
    public void selectorPicksTheNextCompatibleSpecAndSignalsFallback() throws Exception {
        SSLSocket socket = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket();
        TlsSpec old = new TlsSpec.Builder().tlsVersions("SSLv3").build();
        // The spec names the suite with an SSL_ prefix while the assertions expect the socket to
        // report the TLS_ form of the same suite.
        TlsSpec modern = new TlsSpec.Builder().tlsVersions("TLSv1.2").cipherSuites("SSL_ECDHE_RSA_WITH_AES_128_GCM_SHA256").build();
        TlsSpec open = new TlsSpec.Builder().build();
        ConnectionSpecSelector selector = new ConnectionSpecSelector(Arrays.asList(old, modern, open));
        String suite = "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256";

        // The SSLv3-only spec is expected to be passed over. With the open spec still after the
        // chosen one, fallbackPossible is true.
        assertSame(modern, selector.configureSecureSocket(socket));
        assertTrue(selector.fallbackPossible);
        assertArrayEquals(new String[]{"TLSv1.2"}, socket.getEnabledProtocols());
        assertArrayEquals(new String[]{suite}, socket.getEnabledCipherSuites());

        // Setting fallback makes the next call move past the spec last used. The assertion expects
        // the previous suite to remain with TLS_FALLBACK_SCSV appended, and fallbackPossible false
        // since no spec follows.
        selector.fallback = true;
        assertSame(open, selector.configureSecureSocket(socket));
        assertFalse(selector.fallbackPossible);
        assertArrayEquals(new String[]{suite, "TLS_FALLBACK_SCSV"}, socket.getEnabledCipherSuites());
        assertThrows(UnknownServiceException.class, () -> selector.configureSecureSocket(socket));
    }

    static final StreamCodec CODEC = new StreamCodec() { };
    static final Connection CONNECTION = (client, chain, allocation) -> CODEC;

    /**
     * Records the extensive flag of the last findHealthyConnection call. It throws failure when
     * one is set; otherwise it returns CONNECTION, a lambda that gives CODEC for any arguments.
     */
    static class Allocation extends ConnectionAllocation {
        boolean extensive;
        IOException failure;

        Allocation() {
            super(new Object());
        }

        @Override
        public Connection findHealthyConnection(int c, int r, int w, boolean retry, boolean extensive) throws IOException {
            this.extensive = extensive;
            if (failure != null) throw failure;
            return CONNECTION;
        }

        @Override
        public Connection connection() {
            return CONNECTION;
        }
    }

    /**
     * Runs one request through ConnectInterceptor followed by a recorder and returns the chain the
     * recorder received, which is the chain ConnectInterceptor proceeded with.
     */
    static InterceptorChain call(String method, Allocation allocation) throws IOException {
        List<InterceptorChain> seen = new ArrayList<>();
        List<RequestInterceptor> interceptors = Arrays.asList(new ConnectInterceptor(new HttpClient()), chain -> {
            seen.add((InterceptorChain) chain);
            return new HttpResponse();
        });
        HttpRequest request = new HttpRequest(method);
        new InterceptorChain(interceptors, 0, request, allocation, null, null, 10, 10, 10).proceed(request, allocation, null, null);
        return seen.get(0);
    }

    @Test
    public void interceptorHandsCodecAndConnectionOnAndWrapsConnectFailures() throws IOException {
        Allocation allocation = new Allocation();
        InterceptorChain next = call("GET", allocation);
        // A GET is expected to ask for a connection without the extensive check; the POST below is
        // expected to ask with it.
        assertFalse(allocation.extensive);
        assertSame(CODEC, allocation.codec);
        assertSame(CODEC, next.codec);
        assertSame(CONNECTION, next.connection);

        // With failure set, findHealthyConnection throws, and ConnectInterceptor is expected to
        // wrap that same exception as the cause of a RouteFailedException.
        allocation.failure = new IOException("refused");
        RouteFailedException e = assertThrows(RouteFailedException.class, () -> call("POST", allocation));
        assertSame(allocation.failure, e.getCause());
        assertTrue(allocation.extensive);
    }
}
