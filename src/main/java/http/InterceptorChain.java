/*
 * Passes one request through an ordered list of interceptors, each step wrapped in a new immutable
 * chain whose index points at the next interceptor to run. proceed builds that next chain with the
 * request, allocation, codec and connection it is given, copies the three timeouts unchanged, and
 * hands the chain to the interceptor at the current index. Each interceptor continues the call by
 * calling proceed on the chain it receives.
 */
package http;

import java.io.IOException;
import java.util.List;

import app.network.HttpRequest;
import app.network.HttpResponse;
import app.network.RequestInterceptor;
import network.Connection;
import network.ConnectionAllocation;

/**
 * The chain of interceptors one request passes through; each step carries the request, its
 * allocation and, once connected, its codec and connection.
 */
public final class InterceptorChain implements RequestInterceptor.Chain {
    public final List<RequestInterceptor> interceptors;
    /**
     * The position in interceptors of the interceptor that proceed runs next. The last interceptor
     * must answer without calling proceed, because get at an index equal to the list size throws
     * IndexOutOfBoundsException.
     */
    public final int index;
    public final HttpRequest request;
    public final ConnectionAllocation streamAllocation;
    public final StreamCodec codec;
    public final Connection connection;
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;

    public InterceptorChain(List<RequestInterceptor> interceptors, int index, HttpRequest request, ConnectionAllocation streamAllocation,
            StreamCodec codec, Connection connection, int connectTimeout, int readTimeout, int writeTimeout) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.streamAllocation = streamAllocation;
        this.codec = codec;
        this.connection = connection;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    /** Runs the next interceptor with a chain one step further on. */
    public HttpResponse proceed(HttpRequest request, ConnectionAllocation streamAllocation, StreamCodec codec, Connection connection) throws IOException {
        // The new chain carries index + 1, but the interceptor run is the one at index. For
        // example, a chain at 0 runs interceptors.get(0), and that interceptor's own proceed call
        // reaches get(1).
        InterceptorChain next = new InterceptorChain(interceptors, index + 1, request, streamAllocation, codec, connection,
                connectTimeout, readTimeout, writeTimeout);
        return interceptors.get(index).intercept(next);
    }
}
