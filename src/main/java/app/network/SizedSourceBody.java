package app.network;

import io.BufferedSource;

public final class SizedSourceBody extends SourceBody {
    public final long contentLength;
    public final BufferedSource bodySource;

    public SizedSourceBody(long paramLong, BufferedSource paramSource) {
        this.contentLength = paramLong;
        this.bodySource = paramSource;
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
