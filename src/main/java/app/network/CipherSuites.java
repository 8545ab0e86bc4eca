package app.network;

import java.util.Comparator;

/** TLS cipher suite names. */
public final class CipherSuites {
    private CipherSuites() {
    }

    /**
     * Orders suite names ignoring their "TLS_" or "SSL_" prefix, since one suite may go by
     * either.
     */
    public static final Comparator<String> ORDER_BY_NAME = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            return strip(a).compareTo(strip(b));
        }
    };

    static String strip(String name) {
        return name.startsWith("TLS_") || name.startsWith("SSL_") ? name.substring(4) : name;
    }
}
