/*
 * Adapts OkHttp's chain cleaning to Android's platform trust check: clean passes the peer chain
 * and hostname to X509TrustManagerExtensions and returns the chain that check produces.
 */
package platform.ssl

import android.net.http.X509TrustManagerExtensions
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.CertificateChainCleaner

class AndroidCertificateChainCleaner(
    val trustManager: X509TrustManager,
    val trustManagerExtensions: X509TrustManagerExtensions
) : CertificateChainCleaner() {

    override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> {
        @Suppress("UNCHECKED_CAST")
        val certificates = (chain as List<X509Certificate>).toTypedArray()
        try {
            return trustManagerExtensions.checkServerTrusted(certificates, "RSA", hostname)
        } catch (ce: CertificateException) {
            // A trust failure is rethrown as SSLPeerUnverifiedException, so handlers of that type
            // see it, and initCause keeps the original CertificateException for diagnosis.
            val ssle = SSLPeerUnverifiedException(ce.message)
            ssle.initCause(ce)
            throw ssle
        }
    }

    /**
     * Equality is identity of the trust manager; hashCode uses identityHashCode so the two stay
     * consistent.
     */
    override fun equals(other: Any?) = other is AndroidCertificateChainCleaner &&
            other.trustManager === this.trustManager

    override fun hashCode(): Int {
        return System.identityHashCode(trustManager)
    }
}
