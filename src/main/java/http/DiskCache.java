package http;

import java.io.Closeable;

import app.cache.CacheEditor;
import util.Util;

/** The disk cache's write side. */
public final class DiskCache {
    private DiskCache() {
    }

    /** Writes one response into the cache through cacheOut, until it is done or aborted. */
    public static final class CacheEditorImpl implements CacheEditor {
        public final Closeable cacheOut;
        public boolean done;

        public CacheEditorImpl(Closeable cacheOut) {
            this.cacheOut = cacheOut;
        }

        /** Drops the half-written entry: closes its output and marks the edit done. Repeats do nothing. */
        public void abort() {
            if (done) {
                return;
            }
            done = true;
            Util.closeQuietly(cacheOut);
        }
    }
}
