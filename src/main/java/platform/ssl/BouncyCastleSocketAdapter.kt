/*
 * Adapts Bouncy Castle JSSE sockets to the SocketAdapter contract: it recognises BCSSLSocket
 * instances, writes the ALPN protocol names into their parameters and reads back the negotiated
 * protocol. FACTORY lets a DeferredSocketAdapter create an adapter only for matching sockets.
 */
package platform.ssl

import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import platform.PlatformUtil

class BouncyCastleSocketAdapter : SocketAdapter {
    override fun isSupported(socket: SSLSocket): Boolean {
        return socket is BCSSLSocket
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
       // Assumes the socket is a BCSSLSocket, so isSupported should hold first; an empty protocol
       // string becomes null, meaning none was negotiated.
       return (socket as BCSSLSocket).applicationProtocol
            ?.takeIf(String::isNotEmpty)
    }

    override fun isSdkSupported(): Boolean = okhttp3.internal.platform.BouncyCastlePlatform.isSupported

    override fun configureTls(sslSocket: SSLSocket, hostName: String?, protocols: List<Protocol>) {
        if (isSupported(sslSocket)) {
            val bcSocket = sslSocket as BCSSLSocket
            // The parameters are fetched, given the protocol names and set again on the socket;
            // sockets of other types are left untouched.
            val sslParameters = bcSocket.parameters
            val protocolNameArray = PlatformUtil.protocolNames(protocols).toTypedArray()
            sslParameters.applicationProtocols = protocolNameArray
            bcSocket.parameters = sslParameters
        }
    }

    companion object {
        val FACTORY = object : DeferredSocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                okhttp3.internal.platform.BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket

            override fun create(sslSocket: SSLSocket): SocketAdapter = BouncyCastleSocketAdapter()
        }
    }
}
