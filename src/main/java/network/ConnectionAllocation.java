package network;

import java.io.IOException;

import http.StreamCodec;

/**
 * Finds a connection from the pool for one call and holds the codec its exchange uses; codec is
 * published under the pool's lock.
 */
public abstract class ConnectionAllocation {
    public final Object connectionPool;
    public StreamCodec codec;

    public ConnectionAllocation(Object connectionPool) {
        this.connectionPool = connectionPool;
    }

    /** A connection that is open and, with extensive checks, known to work. */
    public abstract Connection findHealthyConnection(int connectTimeout, int readTimeout, int writeTimeout,
            boolean connectionRetryEnabled, boolean doExtensiveHealthChecks) throws IOException;

    /** The connection found, or null before one is. */
    public abstract Connection connection();
}
