package app.network;

import java.net.InetSocketAddress;
import java.net.Proxy;

import javax.annotation.Nullable;

public final class ProxyRoute {
    public final Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public String toString() {
        return "Route{" + this.socketAddress + "}";
    }

    public ProxyRoute(Address paramAddress, Proxy paramProxy, InetSocketAddress paramInetSocketAddress) {
        if (paramAddress == null) throw new NullPointerException("address == null");
        if (paramInetSocketAddress == null) throw new NullPointerException("inetSocketAddress == null");
        this.address = paramAddress;
        this.proxy = paramProxy;
        this.socketAddress = paramInetSocketAddress;
    }

    @Override
    public boolean equals(@Nullable Object paramObject) {
        return paramObject instanceof ProxyRoute && ((ProxyRoute) paramObject).address.equals(this.address) && ((ProxyRoute) paramObject).proxy.equals(this.proxy) && ((ProxyRoute) paramObject).socketAddress.equals(this.socketAddress);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * (this.address.hashCode() + 527) + this.proxy.hashCode()) + this.socketAddress.hashCode();
    }
}
