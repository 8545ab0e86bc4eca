package io;

import java.io.Closeable;
import java.io.IOException;

/** Supplies a stream of bytes. */
public interface Source extends Closeable {
    /**
     * Moves at least 1 and at most byteCount bytes to the end of sink and returns how many, or
     * returns -1 when the source is exhausted.
     */
    long read(Buffer sink, long byteCount) throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
