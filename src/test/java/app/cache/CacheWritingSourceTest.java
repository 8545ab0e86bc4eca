/*
 * Tests a source that copies what it reads into a cache sink. A partial read followed by close
 * must still leave the whole body in the cache, and a failed read must abort the edit. The cache
 * is a Buffer subclass that only records close, and the editor's done flag shows whether the edit
 * was aborted.
 */
package app.cache;

import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Test;

import http.DiskCache;
import io.Buffer;
import io.BufferedSource;
import io.Timeout;

public class CacheWritingSourceTest {
    static class CacheSink extends Buffer {
        boolean closed;

        @Override
        public void close() {
            closed = true;
        }
    }

    final CacheSink cache = new CacheSink();
    final DiskCache.CacheEditorImpl editor = new DiskCache.CacheEditorImpl(cache);

    @Test
    public void copiesWhatItReadsIntoTheCacheAndDrainsTheRestOnClose() throws IOException {
        // Reading 5 of the 11 bytes puts "hello" in out. Closing then drains the other 6, so the
        // cache ends with all 11, and done stays false on this successful path.
        CacheWritingSource source = new CacheWritingSource(new Buffer().write("hello world".getBytes(), 0, 11), editor, cache);
        Buffer out = new Buffer();
        assertEquals(5L, source.read(out, 5L));
        assertEquals("hello", new String(out.readByteArray()));
        source.close();
        assertEquals("hello world", new String(cache.readByteArray()));
        assertTrue(cache.closed);
        assertFalse(editor.done);
    }

    @Test
    public void aReadErrorAbortsTheCacheEdit() {
        CacheWritingSource source = new CacheWritingSource(new BufferedSource() {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new IOException("connection reset");
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() {
            }
        }, editor, cache);
        assertThrows(IOException.class, () -> source.read(new Buffer(), 8192L));
        assertTrue(editor.done && cache.closed);
    }
}
