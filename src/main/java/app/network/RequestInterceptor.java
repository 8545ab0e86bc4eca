package app.network;

import java.io.IOException;

/** One step of a request's way out: it may act on the request and hands it on along the chain. */
public interface RequestInterceptor {
    HttpResponse intercept(Chain chain) throws IOException;

    /** The rest of the way a request takes. */
    interface Chain {
    }
}
