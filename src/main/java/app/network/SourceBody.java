package app.network;

import java.io.Closeable;

import util.CloseUtil;
import x5.g_2;

public abstract class SourceBody implements Closeable {
    @Override
    public final void close() {
        CloseUtil.closeQuietly(this.source());
    }

    public abstract long length();

    public abstract g_2 source();
}
