package io;

/** A source that keeps an internal buffer. */
public interface BufferedSource extends Source {
}
