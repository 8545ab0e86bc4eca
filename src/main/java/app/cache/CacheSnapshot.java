package app.cache;

import java.io.Closeable;

import io.Source;
import util.Util;

/** A snapshot of a disk cache entry, read side: the open sources of its values. */
public final class CacheSnapshot implements Closeable {
    public final Source[] sources;

    public CacheSnapshot(Source... sources) {
        this.sources = sources;
    }

    /** Releases every source the snapshot holds. */
    @Override
    public void close() {
        for (Source source : sources) {
            Util.closeQuietly(source);
        }
    }
}
