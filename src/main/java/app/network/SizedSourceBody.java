package app.network;

import x5.g_2;

public final class SizedSourceBody extends SourceBody {
    public final long contentLength;
    public final g_2 bodySource;

    public SizedSourceBody(long paramLong, g_2 paramSource) {
        this.contentLength = paramLong;
        this.bodySource = paramSource;
    }

    @Override
    public final long length() {
        return this.contentLength;
    }

    @Override
    public final g_2 source() {
        return this.bodySource;
    }
}
