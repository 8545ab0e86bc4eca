package app.network;

import java.util.Arrays;

import javax.net.ssl.SSLSocket;

import util.Util;

/**
 * The TLS versions and cipher suites a connection may use. A null list keeps the socket's own
 * setting.
 */
public final class TlsSpec {
    public final String[] cipherSuites;
    public final String[] tlsVersions;

    public TlsSpec(Builder builder) {
        this.cipherSuites = builder.cipherSuites;
        this.tlsVersions = builder.tlsVersions;
    }

    /** Whether every list set here shares at least one entry with what the socket has enabled. */
    public boolean isCompatible(SSLSocket socket) {
        if (tlsVersions != null && Util.intersect(Util.NATURAL_ORDER, tlsVersions, socket.getEnabledProtocols()).length == 0) {
            return false;
        }
        return cipherSuites == null || Util.intersect(CipherSuites.ORDER_BY_NAME, cipherSuites, socket.getEnabledCipherSuites()).length > 0;
    }

    @Override
    public String toString() {
        return "TlsSpec(cipherSuites=" + Arrays.toString(cipherSuites) + ", tlsVersions=" + Arrays.toString(tlsVersions) + ")";
    }

    public static final class Builder {
        String[] cipherSuites;
        String[] tlsVersions;

        public Builder() {
        }

        public Builder(TlsSpec spec) {
            this.cipherSuites = spec.cipherSuites;
            this.tlsVersions = spec.tlsVersions;
        }

        public Builder cipherSuites(String... cipherSuites) {
            this.cipherSuites = cipherSuites;
            return this;
        }

        public Builder tlsVersions(String... tlsVersions) {
            this.tlsVersions = tlsVersions;
            return this;
        }

        public TlsSpec build() {
            return new TlsSpec(this);
        }
    }
}
