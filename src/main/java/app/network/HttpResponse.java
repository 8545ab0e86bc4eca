package app.network;

/** The response to a request. */
public class HttpResponse {
}
