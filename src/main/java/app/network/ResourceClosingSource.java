package app.network;

import java.io.IOException;

import app.cache.e_2;
import io.ForwardingSource;
import io.Source;

public final class ResourceClosingSource extends ForwardingSource {
    public final e_2.e_3 resource;

    public ResourceClosingSource(Source paramSource, e_2.e_3 paramResource) {
        super(paramSource);
        this.resource = paramResource;
    }

    @Override
    public final void close() throws IOException {
        this.resource.close();
        super.close();
    }
}
