package app.network;

import java.io.Closeable;

import io.BufferedSource;
import util.CloseUtil;

public abstract class SourceBody implements Closeable {
    @Override
    public final void close() {
        CloseUtil.closeQuietly(this.source());
    }

    public abstract long length();

    public abstract BufferedSource source();
}
