/*
 * Immutable value object describing one connection route: a target address, the proxy used and the
 * resolved socket address. equals and hashCode cover all three fields, so two routes match only
 * when every field matches.
 */
package app.network;

import java.net.InetSocketAddress;
import java.net.Proxy;

import javax.annotation.Nullable;

public final class ProxyRoute {
    public final Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    /**
     * Only the socket address is printed.
     */
    public String toString() {
        return "Route{" + this.socketAddress + "}";
    }

    public ProxyRoute(Address address, Proxy proxy, InetSocketAddress socketAddress) {
        // Address and socket address are required; a null for either throws NullPointerException
        // naming that argument. The proxy is not checked.
        if (address == null) throw new NullPointerException("address == null");
        if (socketAddress == null) throw new NullPointerException("inetSocketAddress == null");
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return other instanceof ProxyRoute && ((ProxyRoute) other).address.equals(this.address) && ((ProxyRoute) other).proxy.equals(this.proxy) && ((ProxyRoute) other).socketAddress.equals(this.socketAddress);
    }

    @Override
    public int hashCode() {
        // 527 is 17 × 31, so the expression equals ((17 × 31 + address) × 31 + proxy) × 31 +
        // socketAddress.
        return 31 * (31 * (this.address.hashCode() + 527) + this.proxy.hashCode()) + this.socketAddress.hashCode();
    }
}
