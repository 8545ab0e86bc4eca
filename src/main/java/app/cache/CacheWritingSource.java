/*
 * Copies an upstream source into a cache entry as it is read. Each chunk read is also appended to
 * the cache sink, and the end of the stream closes that sink to finish the entry. A failed read
 * aborts the editor, and so does a close that comes before the entry is finished, unless
 * Util.discard(this) returns true.
 */
package app.cache;

import java.io.IOException;

import http.DiskCache;
import io.Buffer;
import io.BufferedSink;
import io.BufferedSource;
import io.Source;
import io.Timeout;
import util.Util;

public final class CacheWritingSource implements Source {
    /**
     * Set once the entry has been finished or aborted, so the sink is closed or the editor aborted
     * at most one time.
     */
    public boolean cacheRequestClosed;
    public final BufferedSource source;
    public final CacheEditor editor;
    public final BufferedSink sink;

    public CacheWritingSource(BufferedSource source, CacheEditor editor, BufferedSink sink) {
        this.source = source;
        this.editor = editor;
        this.sink = sink;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead;
        try {
            bytesRead = this.source.read(sink, byteCount);
        } catch (IOException e) {
            // A failed upstream read leaves the entry incomplete, so it is aborted rather than
            // finished, and the flag keeps a later close from aborting it again.
            if (!this.cacheRequestClosed) {
                this.cacheRequestClosed = true;
                ((DiskCache.CacheEditorImpl) this.editor).abort();
            }
            throw e;
        }

        if (bytesRead == -1L) {
            if (!this.cacheRequestClosed) {
                this.cacheRequestClosed = true;
                this.sink.close();
            }
            return -1L;
        }

        // The bytes just read sit at the tail of the caller's buffer: with 100 bytes already there
        // and 20 read, size is 120 and the copy takes offsets 100 to 119.
        sink.copyTo(this.sink.buffer(), sink.size - bytesRead, bytesRead);
        // Passes finished segments on toward the cache without waiting for close.
        this.sink.emitCompleteSegments();
        return bytesRead;
    }

    @Override
    public final Timeout timeout() {
        return source.timeout();
    }

    @Override
    public final void close() throws IOException {
        // Only an entry not yet finished or aborted needs handling here; the upstream source is
        // closed in every case.
        if (!this.cacheRequestClosed) {
            if (!Util.discard(this)) {
                this.cacheRequestClosed = true;
                ((DiskCache.CacheEditorImpl) this.editor).abort();
            }
        }

        this.source.close();
    }
}
