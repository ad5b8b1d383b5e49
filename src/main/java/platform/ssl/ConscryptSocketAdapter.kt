/*
 * Adapts Conscrypt sockets to the SocketAdapter contract through Conscrypt's static helpers, which
 * enable session tickets, set the ALPN protocol names and report the negotiated protocol. FACTORY
 * creates an adapter only for sockets that Conscrypt recognises.
 */
package platform.ssl

import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import platform.PlatformUtil

internal class ConscryptSocketAdapter : SocketAdapter {
    override fun isSupported(socket: SSLSocket): Boolean = Conscrypt.isConscrypt(socket)

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        // Returns null rather than calling Conscrypt for sockets that Conscrypt does not
        // recognise.
        if (!isSupported(socket)) {
            return null
        }
        return Conscrypt.getApplicationProtocol(socket)
    }

    override fun isSdkSupported(): Boolean = okhttp3.internal.platform.ConscryptPlatform.isSupported

    override fun configureTls(sslSocket: SSLSocket, hostName: String?, protocols: List<Protocol>) {
        if (isSupported(sslSocket)) {
            // Session tickets and the ALPN list are set in the same guarded step, so a
            // non-Conscrypt socket gets neither.
            Conscrypt.setUseSessionTickets(sslSocket, true)
            val protocolNameArray = PlatformUtil.protocolNames(protocols).toTypedArray()
            Conscrypt.setApplicationProtocols(sslSocket, protocolNameArray)
        }
    }

    companion object {
        val FACTORY = object : DeferredSocketAdapter.Factory {
            // Matches only when ConscryptPlatform.isSupported holds and Conscrypt recognises the socket.
            override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                okhttp3.internal.platform.ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)

            override fun create(sslSocket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
        }
    }
}
