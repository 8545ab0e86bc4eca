/*
 * Base body type; close() quietly closes whatever source() returns.
 */
package app.network;

import java.io.Closeable;

import io.BufferedSource;
import util.Util;

public abstract class SourceBody implements Closeable {
    @Override
    public final void close() {
        Util.closeQuietly(this.source());
    }

    public abstract long length();

    public abstract BufferedSource source();
}
