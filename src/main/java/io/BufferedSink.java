package io;

import java.io.Closeable;
import java.io.IOException;

/** Receives bytes through an internal buffer. */
public interface BufferedSink extends Closeable {
    /** The buffer that bytes are written into before they are emitted. */
    Buffer buffer();

    /** Writes the buffered bytes through to the underlying sink. */
    BufferedSink emitCompleteSegments() throws IOException;
}
