package app.network;

import java.io.IOException;

import app.cache.e_2;
import x5.j_2;
import x5.x_2;

public final class ResourceClosingSource extends j_2 {
    public final e_2.e_3 resource;

    public ResourceClosingSource(x_2 paramSource, e_2.e_3 paramResource) {
        super(paramSource);
        this.resource = paramResource;
    }

    @Override
    public final void close() throws IOException {
        this.resource.close();
        super.close();
    }
}
