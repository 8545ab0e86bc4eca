package app.network;

import java.io.IOException;

import app.cache.CacheSnapshot;
import io.ForwardingSource;
import io.Source;

public final class ResourceClosingSource extends ForwardingSource {
    public final CacheSnapshot resource;

    public ResourceClosingSource(Source paramSource, CacheSnapshot paramResource) {
        super(paramSource);
        this.resource = paramResource;
    }

    @Override
    public final void close() throws IOException {
        this.resource.close();
        super.close();
    }
}
