package app.network;

/** A request to send; its method is "GET", "POST" and so on. */
public final class HttpRequest {
    public final String method;

    public HttpRequest(String method) {
        this.method = method;
    }
}
