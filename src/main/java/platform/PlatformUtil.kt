/*
 * Helpers over OkHttp's platform layer: one maps protocols to their ALPN names, the other probes
 * whether the platform's Conscrypt class can be found through this object's class loader.
 */
package platform

import okhttp3.Protocol
import okhttp3.internal.platform.Platform

object PlatformUtil {
    /** The ALPN names of [protocols]; HTTP/1.0 has none and is left out. */
    fun protocolNames(protocols: List<Protocol>): List<String> = Platform.alpnProtocolNames(protocols)

    /**
     * Whether the platform's own Conscrypt (the provider behind android.net.ssl.SSLSockets) can be
     * loaded here. The class is only looked up, not initialised.
     */
    fun isConscryptPresent(): Boolean = try {
        Class.forName("com.android.org.conscrypt.Conscrypt", false, PlatformUtil::class.java.classLoader)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
