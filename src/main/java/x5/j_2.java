package x5;

import java.io.IOException;

import io.Buffer;
import io.Timeout;

/** A source that hands every call on to the source it wraps. */
public abstract class j_2 implements x_2 {
    public final x_2 delegate;

    public j_2(x_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        return delegate.read(sink, byteCount);
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
