package app.cache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import http.DiskCache;
import io.Buffer;
import io.BufferedSink;
import io.BufferedSource;
import io.Source;
import io.Timeout;
import util.Util;

public final class CacheWritingSource implements Source {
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
    public final long read(Buffer sink, long byteCount) {
        try {
            long bytesRead;
            try {
                // The read may throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                bytesRead = this.source.read(sink, byteCount);
            } catch (IOException e) {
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

            sink.copyTo(this.sink.buffer(), sink.size - bytesRead, bytesRead);
            this.sink.emitCompleteSegments();
            return bytesRead;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Timeout timeout() {
        return source.timeout();
    }

    @Override
    public final void close() throws IOException {
        if (!this.cacheRequestClosed) {
            TimeUnit unit = TimeUnit.MILLISECONDS;
            if (!Util.discard(this)) {
                this.cacheRequestClosed = true;
                ((DiskCache.CacheEditorImpl) this.editor).abort();
            }
        }

        this.source.close();
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
