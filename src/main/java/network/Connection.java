package network;

import java.io.IOException;

import app.network.HttpClient;
import app.network.RequestInterceptor;
import http.StreamCodec;

/** An open connection to a server. */
public interface Connection {
    /** A codec to carry one exchange of the chain's request over this connection. */
    StreamCodec newCodec(HttpClient client, RequestInterceptor.Chain chain, ConnectionAllocation allocation) throws IOException;
}
