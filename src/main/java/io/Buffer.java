package io;

import java.util.Arrays;

/**
 * Bytes held in memory. Reading takes bytes from the front; writing appends at the end.
 */
public class Buffer implements BufferedSource, BufferedSink {
    private byte[] data = new byte[0];
    /** The number of bytes held. */
    public long size;

    public Buffer write(byte[] source, int offset, int byteCount) {
        if (size + byteCount > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, (int) size + byteCount));
        }
        System.arraycopy(source, offset, data, (int) size, byteCount);
        size += byteCount;
        return this;
    }

    /** Appends byteCount bytes of this buffer, starting at offset, to out; this one is unchanged. */
    public Buffer copyTo(Buffer out, long offset, long byteCount) {
        if (offset < 0 || byteCount < 0 || offset + byteCount > size) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
        out.write(data, (int) offset, (int) byteCount);
        return this;
    }

    /** Removes and returns every byte held. */
    public byte[] readByteArray() {
        byte[] result = Arrays.copyOf(data, (int) size);
        clear();
        return result;
    }

    public void clear() {
        size = 0;
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        if (size == 0) {
            return -1L;
        }
        int count = (int) Math.min(size, byteCount);
        sink.write(data, 0, count);
        System.arraycopy(data, count, data, 0, (int) size - count);
        size -= count;
        return count;
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public Buffer buffer() {
        return this;
    }

    @Override
    public Buffer emitCompleteSegments() {
        return this;
    }

    @Override
    public void close() {
    }
}
