package app.cache;

import java.io.Closeable;

import io.Source;
import util.Util;

/** The disk cache's read side. */
public final class e_2 {
    private e_2() {
    }

    /** A snapshot of a cache entry: the open sources of its values. */
    public static final class e_3 implements Closeable {
        public final Source[] sources;

        public e_3(Source... sources) {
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
}
