/*
 * Obtains a healthy connection for the request and then passes control on down the chain. It reads
 * the stream allocation and the connect, read and write timeouts from the InterceptorChain, asks
 * the allocation for a healthy connection and creates a StreamCodec on it. It then proceeds with
 * the request, the allocation, the codec and the connection.
 */
package network;

import java.io.IOException;

import app.network.HttpClient;
import app.network.HttpRequest;
import app.network.HttpResponse;
import app.network.RequestInterceptor;
import http.InterceptorChain;
import http.StreamCodec;

public final class ConnectInterceptor implements RequestInterceptor {
    public final HttpClient client;

    public ConnectInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override
    public final HttpResponse intercept(RequestInterceptor.Chain chain) throws IOException {
        // The chain passed in must be an InterceptorChain; any other implementation fails this
        // cast with a ClassCastException.
        InterceptorChain realChain = (InterceptorChain) chain;
        HttpRequest request = realChain.request;
        ConnectionAllocation streamAllocation = realChain.streamAllocation;
        // Only non-GET requests get the extensive connection health check.
        boolean doExtensiveHealthChecks = !request.method.equals("GET");
        int connectTimeout = realChain.connectTimeout;
        int readTimeout = realChain.readTimeout;
        int writeTimeout = realChain.writeTimeout;
        boolean connectionRetryEnabled = this.client.retryOnConnectionFailure;
        StreamCodec codec;
        try {
            codec = streamAllocation.findHealthyConnection(connectTimeout, readTimeout, writeTimeout, connectionRetryEnabled, doExtensiveHealthChecks).newCodec(this.client, chain, streamAllocation);
            synchronized (streamAllocation.connectionPool) {
                // The codec is stored on the allocation while holding the connection pool's
                // monitor.
                streamAllocation.codec = codec;
            }
        } catch (IOException e) {
            // Only an IOException from finding the connection or creating the codec is wrapped; an
            // IOException from proceed below propagates unchanged.
            throw new RouteFailedException(e);
        }
        return realChain.proceed(request, streamAllocation, codec, streamAllocation.connection());
    }
}
