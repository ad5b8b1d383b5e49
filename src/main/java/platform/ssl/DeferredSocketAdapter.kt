/*
 * Socket adapter that builds its real adapter only when a socket matched by the factory reaches
 * it, then caches that one delegate and forwards protocol lookup and TLS setup to it.
 */
package platform.ssl

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * A socket adapter that is made by [socketAdapterFactory] when the first socket it matches comes
 * along, so the provider classes are touched only once such a socket exists.
 */
class DeferredSocketAdapter(private val socketAdapterFactory: Factory) : SocketAdapter {
    /**
     * Null until the first matching socket arrives. After that it is kept and used for every later
     * socket.
     */
    private var delegate: SocketAdapter? = null

    /**
     * Support is decided by the factory alone, so the delegate is not built here.
     */
    override fun isSupported(socket: SSLSocket): Boolean = socketAdapterFactory.matchesSocket(socket)

    /**
     * Returns null while no delegate exists and this socket does not match.
     */
    override fun getSelectedProtocol(socket: SSLSocket): String? =
        getDelegate(socket)?.getSelectedProtocol(socket)

    /** The provider is only checked per socket, through the factory. */
    override fun isSdkSupported(): Boolean = true

    /**
     * Does nothing while no delegate exists and this socket does not match.
     */
    override fun configureTls(sslSocket: SSLSocket, hostName: String?, protocols: List<Protocol>) {
        getDelegate(sslSocket)?.configureTls(sslSocket, hostName, protocols)
    }

    /**
     * Synchronized so that two sockets arriving together create only one delegate.
     */
    @Synchronized
    private fun getDelegate(sslSocket: SSLSocket): SocketAdapter? {
        // Once a delegate exists it is returned for any socket, even one the factory would not
        // match.
        if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
            delegate = socketAdapterFactory.create(sslSocket)
        }
        return delegate
    }

    interface Factory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean
        fun create(sslSocket: SSLSocket): SocketAdapter
    }
}
