/*
 * Contract for per-provider TLS adapters: callers check support, configure the socket before the
 * handshake and read the chosen protocol after it.
 */
package platform.ssl

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/** Sets up TLS extensions (ALPN, session tickets) on the sockets of one TLS provider. */
interface SocketAdapter {
    /** Whether this adapter can handle [socket]. */
    fun isSupported(socket: SSLSocket): Boolean

    /** The ALPN protocol the handshake settled on, or null. */
    fun getSelectedProtocol(socket: SSLSocket): String?

    /** Whether the provider behind this adapter can be used here at all. */
    fun isSdkSupported(): Boolean

    /**
     * Prepares [sslSocket] for [hostName], which may be null, offering [protocols].
     */
    fun configureTls(sslSocket: SSLSocket, hostName: String?, protocols: List<Protocol>)
}
