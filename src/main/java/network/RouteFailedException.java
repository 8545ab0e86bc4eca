package network;

import java.io.IOException;

/** A route could not be connected; the cause is the IOException that stopped it. */
public final class RouteFailedException extends RuntimeException {
    public RouteFailedException(IOException cause) {
        super(cause);
    }
}
