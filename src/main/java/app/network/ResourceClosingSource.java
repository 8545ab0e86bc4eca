/*
 * Source wrapper that closes a cache snapshot together with the wrapped stream.
 */
package app.network;

import java.io.IOException;

import app.cache.CacheSnapshot;
import io.ForwardingSource;
import io.Source;

public final class ResourceClosingSource extends ForwardingSource {
    public final CacheSnapshot resource;

    public ResourceClosingSource(Source source, CacheSnapshot resource) {
        super(source);
        this.resource = resource;
    }

    @Override
    public final void close() throws IOException {
        // The snapshot is closed first; if that throws, the wrapped source is not closed.
        this.resource.close();
        super.close();
    }
}
