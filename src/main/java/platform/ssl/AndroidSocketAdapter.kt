/*
 * Configures session tickets and the ALPN protocol list on SSL sockets through Android's
 * SSLSockets API and reads back the negotiated application protocol. Support.isSupported gates the
 * adapter on Conscrypt presence and SDK level Q or later, and isSupported checks whether an
 * individual socket qualifies.
 */
package platform.ssl

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import okhttp3.Protocol
import java.io.IOException
import javax.net.ssl.SSLSocket
import platform.PlatformUtil

@SuppressLint("NewApi")
internal class AndroidSocketAdapter : SocketAdapter {
    override fun isSupported(socket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(socket)

    @SuppressLint("NewApi")
    override fun getSelectedProtocol(socket: SSLSocket): String? = socket.applicationProtocol
        ?.takeIf(String::isNotEmpty)

    override fun isSdkSupported(): Boolean = Support.isSupported

    /**
     * hostName is not used here, because only session tickets and the ALPN list are set.
     */
    @SuppressLint("NewApi")
    override fun configureTls(sslSocket: SSLSocket, hostName: String?, protocols: List<Protocol>) {
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)
            // The parameters are read, changed and written back, so their other settings carry
            // over.
            val sslParameters = sslSocket.sslParameters
            val protocolNameArray = PlatformUtil.protocolNames(protocols).toTypedArray()
            sslParameters.applicationProtocols = protocolNameArray
            sslSocket.sslParameters = sslParameters
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from the platform is rethrown as IOException, so callers
            // handle it with their other connection failures.
            throw IOException("Android internal error", e)
        }
    }

    object Support{
        /**
         * Both checks are required: Conscrypt must be present and the SDK must be at least Q,
         * since the lint suppressions rely on this gate before SSLSockets is used.
         */
        val isSupported get() = PlatformUtil.isConscryptPresent() &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }
}
