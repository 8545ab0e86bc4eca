package app.network;

/** The client's settings that its interceptors read. */
public final class HttpClient {
    /** Whether a failed connection may be retried on another route. */
    public boolean retryOnConnectionFailure = true;
}
