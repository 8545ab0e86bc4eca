/*
 * Response body whose length is fixed at construction, reading from the buffered source it is
 * given.
 */
package app.network;

import io.BufferedSource;

public final class SizedSourceBody extends SourceBody {
    public final long contentLength;
    public final BufferedSource bodySource;

    public SizedSourceBody(long contentLength, BufferedSource bodySource) {
        this.contentLength = contentLength;
        this.bodySource = bodySource;
    }

    @Override
    public final long length() {
        return this.contentLength;
    }

    @Override
    public final BufferedSource source() {
        return this.bodySource;
    }
}
