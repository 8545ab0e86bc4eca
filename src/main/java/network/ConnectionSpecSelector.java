/*
 * Chooses which TlsSpec to apply to an SSL socket, walking the spec list in order across repeated
 * calls. Each call resumes at nextModeIndex, takes the first spec compatible with the socket and
 * moves past it, so a later call on the same selector tries the next compatible spec. It records
 * whether any compatible spec remains after the chosen one. It narrows the socket's enabled cipher
 * suites and protocols to those the spec allows, and adds TLS_FALLBACK_SCSV when fallback is set
 * and the socket supports it.
 */
package network;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

import app.network.CipherSuites;
import app.network.TlsSpec;
import util.Util;

public final class ConnectionSpecSelector {
    public final List<TlsSpec> connectionSpecs;
    public boolean fallbackPossible;
    /**
     * Read here but not set by this class; when true, the fallback signalling suite is appended
     * and the flag appears in the error message.
     */
    public boolean fallback;
    /**
     * Index of the first spec the next call will consider; it starts at 0 and is only ever moved
     * forward.
     */
    public int nextModeIndex = 0;

    public ConnectionSpecSelector(List<TlsSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    public TlsSpec configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        TlsSpec tlsConfiguration = null;
        for (int i = this.nextModeIndex, size = this.connectionSpecs.size(); i < size; i++) {
            TlsSpec connectionSpec = this.connectionSpecs.get(i);
            if (connectionSpec.isCompatible(sslSocket)) {
                this.nextModeIndex = i + 1;
                tlsConfiguration = connectionSpec;
                break;
            }
        }

        // No compatible spec was found from nextModeIndex onward; for example, with three specs
        // and nextModeIndex 3 the loop never runs and this exception lists the modes and the
        // socket's enabled protocols.
        if (tlsConfiguration == null) {
            throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + this.fallback
                    + ", modes=" + this.connectionSpecs
                    + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }

        // Whether a later spec could still be tried as a fallback.
        boolean fallbackPossible = false;
        for (int i = this.nextModeIndex; i < this.connectionSpecs.size(); i++) {
            if (this.connectionSpecs.get(i).isCompatible(sslSocket)) {
                fallbackPossible = true;
                break;
            }
        }

        this.fallbackPossible = fallbackPossible;

        // A null cipherSuites or tlsVersions in the spec keeps the socket's enabled list
        // unchanged; otherwise that list is intersected with the spec's list using the given
        // comparator.
        String[] enabledCipherSuites = tlsConfiguration.cipherSuites != null
                ? Util.intersect(CipherSuites.ORDER_BY_NAME, sslSocket.getEnabledCipherSuites(), tlsConfiguration.cipherSuites)
                : sslSocket.getEnabledCipherSuites();

        String[] enabledProtocols = tlsConfiguration.tlsVersions != null
                ? Util.intersect(Util.NATURAL_ORDER, sslSocket.getEnabledProtocols(), tlsConfiguration.tlsVersions)
                : sslSocket.getEnabledProtocols();

        // Index of the fallback signalling cipher suite, if supported.
        String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
        int indexOfFallbackScsv = -1;
        for (int i = 0; i < supportedCipherSuites.length; i++) {
            if (CipherSuites.ORDER_BY_NAME.compare(supportedCipherSuites[i], "TLS_FALLBACK_SCSV") == 0) {
                indexOfFallbackScsv = i;
                break;
            }
        }
        if (this.fallback && indexOfFallbackScsv != -1) {
            // The suite is taken from the socket's supported list, so it carries the socket's own
            // spelling of the name matched by the comparator, and it is appended last.
            String fallbackSuite = supportedCipherSuites[indexOfFallbackScsv];
            String[] withFallback = new String[enabledCipherSuites.length + 1];
            System.arraycopy(enabledCipherSuites, 0, withFallback, 0, enabledCipherSuites.length);
            withFallback[withFallback.length - 1] = fallbackSuite;
            enabledCipherSuites = withFallback;
        }

        // The builder starts from the chosen spec and replaces its suites and versions with the
        // narrowed arrays, which are then applied to the socket.
        TlsSpec.Builder builder = new TlsSpec.Builder(tlsConfiguration);
        builder.cipherSuites(enabledCipherSuites);
        builder.tlsVersions(enabledProtocols);
        TlsSpec secureTransportMode = new TlsSpec(builder);
        // Apply the chosen protocols and cipher suites to the socket.
        if (secureTransportMode.tlsVersions != null) {
            sslSocket.setEnabledProtocols(secureTransportMode.tlsVersions);
        }
        if (secureTransportMode.cipherSuites != null) {
            sslSocket.setEnabledCipherSuites(secureTransportMode.cipherSuites);
        }

        // Returns the spec as it appears in the list, not the narrowed copy applied to the socket.
        return tlsConfiguration;
    }
}
