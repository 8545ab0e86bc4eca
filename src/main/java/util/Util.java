package util;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import io.Buffer;
import io.Source;

/** Closing, draining and array helpers shared by the I/O and network pieces. */
public final class Util {
    /** Compares strings in their natural order. */
    public static final Comparator<String> NATURAL_ORDER = Comparator.naturalOrder();

    /** Closes closeable, ignoring any checked exception; runtime exceptions still escape. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    /** Reads source to its end. Returns true at end of data and false when reading fails. */
    public static boolean discard(Source source) {
        Buffer skipped = new Buffer();
        try {
            while (source.read(skipped, 8192L) != -1L) {
                skipped.clear();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The entries of first that second also holds, in first's order. */
    public static String[] intersect(Comparator<? super String> comparator, String[] first, String[] second) {
        List<String> result = new ArrayList<>();
        for (String a : first) {
            for (String b : second) {
                if (comparator.compare(a, b) == 0) {
                    result.add(a);
                    break;
                }
            }
        }
        return result.toArray(new String[0]);
    }
}
