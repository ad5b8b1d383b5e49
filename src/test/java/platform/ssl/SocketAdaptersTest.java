/*
 * Each test builds real TLS sockets. setUp makes a fresh RSA key pair and a self-signed localhost
 * certificate. context builds an SSLContext of the chosen provider that both presents and trusts
 * that certificate, so a client and a server from one context can complete a handshake over
 * loopback. handshake runs the server on a worker thread, lets the adapter set ALPN on the client
 * and optionally on the server, and returns the connected client. The adapter tests also give each
 * adapter a socket from the other provider and check that it refuses it.
 */
package platform.ssl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.http.X509TrustManagerExtensions;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;
import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;
import org.bouncycastle.jsse.BCSSLSocket;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.conscrypt.Conscrypt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The socket adapters on real Conscrypt and BouncyCastle sockets, and the chain cleaner. */
@RunWith(RobolectricTestRunner.class)
public class SocketAdaptersTest {
    /**
     * HTTP_1_0 is passed in, but every ALPN list checked holds only "h2" and "http/1.1", so the
     * adapters leave it out.
     */
    private static final List<Protocol> PROTOCOLS =
            Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1, Protocol.HTTP_1_0);

    private KeyPair keys;
    private X509Certificate cert;

    @Before
    public void setUp() throws Exception {
        // Under Robolectric the JVM counts as a plain JVM with Conscrypt as first provider; OkHttp's
        // Platform must be set up before ConscryptPlatform is touched, as an OkHttp client would.
        Platform.Companion.get();
        // Both contexts and the chain cleaner rely on this key pair and its certificate, made
        // fresh for each test.
        keys = rsaKeys();
        cert = selfSigned(keys);
    }

    @Test
    public void conscryptAdapterSetsAlpnAndReadsTheNegotiatedProtocol() throws Exception {
        SSLContext context = context(Conscrypt.newProvider());
        SSLSocket foreign = (SSLSocket) context(new BouncyCastleJsseProvider(new BouncyCastleProvider())).getSocketFactory().createSocket();
        // The factory creates an adapter even for a BouncyCastle socket, but isSupported and
        // matchesSocket refuse that socket, and it reports no protocol.
        SocketAdapter adapter = ConscryptSocketAdapter.Companion.getFACTORY().create(foreign);
        assertTrue(adapter.isSdkSupported());
        assertFalse(adapter.isSupported(foreign));
        assertFalse(ConscryptSocketAdapter.Companion.getFACTORY().matchesSocket(foreign));
        assertNull(adapter.getSelectedProtocol(foreign));

        // Both sides advertise "h2" first, so the handshake settles on "h2".
        SSLSocket client = handshake(context, adapter, true);
        assertArrayEquals(new String[] {"h2", "http/1.1"}, Conscrypt.getApplicationProtocols(client));
        assertEquals("h2", adapter.getSelectedProtocol(client));
        client.close();
    }

    @Test
    public void bouncyCastleAdapterSetsAlpnAndTurnsNoProtocolIntoNull() throws Exception {
        SSLContext context = context(new BouncyCastleJsseProvider(new BouncyCastleProvider()));
        SSLSocket foreign = (SSLSocket) context(Conscrypt.newProvider()).getSocketFactory().createSocket();
        BouncyCastleSocketAdapter adapter = new BouncyCastleSocketAdapter();
        assertTrue(adapter.isSdkSupported());
        assertFalse(adapter.isSupported(foreign));
        assertFalse(BouncyCastleSocketAdapter.Companion.getFACTORY().matchesSocket(foreign));
        // configureTls leaves the Conscrypt socket's ALPN list empty.
        adapter.configureTls(foreign, "localhost", PROTOCOLS);
        assertEquals(0, foreign.getSSLParameters().getApplicationProtocols().length);

        // The server speaks no ALPN, so the socket reports "" and the adapter null.
        SSLSocket client = handshake(context, adapter, false);
        // After a real handshake, the BouncyCastle socket matches and carries the client's ALPN
        // list.
        assertTrue(BouncyCastleSocketAdapter.Companion.getFACTORY().matchesSocket(client));
        assertArrayEquals(new String[] {"h2", "http/1.1"},
                ((BCSSLSocket) client).getParameters().getApplicationProtocols());
        assertEquals("", ((BCSSLSocket) client).getApplicationProtocol());
        assertNull(adapter.getSelectedProtocol(client));
        client.close();
    }

    @Test
    public void androidAdapterNeedsAPlatformSocket() throws Exception {
        AndroidSocketAdapter adapter = new AndroidSocketAdapter();
        assertTrue(adapter.isSdkSupported());
        SSLSocket client = handshake(context(Conscrypt.newProvider()), new ConscryptSocketAdapter(), true);
        // Robolectric has no native platform Conscrypt, so its SSLSockets knows no socket here.
        assertFalse(adapter.isSupported(client));
        // The protocol can still be read from the Conscrypt socket, while configureTls wraps an
        // IllegalArgumentException in an IOException with the message "Android internal error".
        assertEquals("h2", adapter.getSelectedProtocol(client));
        try {
            adapter.configureTls(client, "localhost", PROTOCOLS);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
            assertEquals("Android internal error", e.getMessage());
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
        client.close();
    }

    @Test
    public void deferredAdapterMakesItsDelegateForMatchingSocketsOnly() throws Exception {
        // Wraps the Conscrypt factory. On a BouncyCastle socket it sets no ALPN and reports null;
        // on a Conscrypt socket it sets ALPN through the delegate.
        DeferredSocketAdapter adapter = new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFACTORY());
        SSLSocket bc = (SSLSocket) context(new BouncyCastleJsseProvider(new BouncyCastleProvider())).getSocketFactory().createSocket();
        assertTrue(adapter.isSdkSupported());
        assertFalse(adapter.isSupported(bc));
        adapter.configureTls(bc, "localhost", PROTOCOLS);
        assertEquals(0, ((BCSSLSocket) bc).getParameters().getApplicationProtocols().length);
        assertNull(adapter.getSelectedProtocol(bc));

        SSLSocket conscrypt = (SSLSocket) context(Conscrypt.newProvider()).getSocketFactory().createSocket();
        assertTrue(adapter.isSupported(conscrypt));
        adapter.configureTls(conscrypt, "localhost", PROTOCOLS);
        assertArrayEquals(new String[] {"h2", "http/1.1"}, Conscrypt.getApplicationProtocols(conscrypt));
    }

    @Test
    public void chainCleanerAcceptsATrustedChainAndRejectsAnOther() throws Exception {
        // An in-memory key store whose only trusted entry is cert, so the trust manager accepts
        // that one root.
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        store.setCertificateEntry("ca", cert);
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        // Conscrypt's trust manager has the checkServerTrusted(chain, authType, host) that
        // X509TrustManagerExtensions calls by reflection off the device.
        X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        AndroidCertificateChainCleaner cleaner =
                new AndroidCertificateChainCleaner(trustManager, new X509TrustManagerExtensions(trustManager));

        // A chain of just the trusted certificate comes back unchanged. A certificate from a fresh
        // key pair fails with SSLPeerUnverifiedException caused by a CertificateException.
        assertEquals(Collections.singletonList(cert),
                cleaner.clean(Collections.<Certificate>singletonList(cert), "localhost"));
        try {
            cleaner.clean(Collections.<Certificate>singletonList(selfSigned(rsaKeys())), "localhost");
            fail();
        } catch (SSLPeerUnverifiedException e) {
            assertTrue(e.getCause() instanceof CertificateException);
        }
        // Two cleaners over the same trust manager must be equal and hash alike.
        AndroidCertificateChainCleaner same =
                new AndroidCertificateChainCleaner(trustManager, new X509TrustManagerExtensions(trustManager));
        assertEquals(cleaner, same);
        assertEquals(cleaner.hashCode(), same.hashCode());
    }

    /** Connects a client of context to a server of the same provider; adapter sets up the client (and the server if serverAlpn). */
    private SSLSocket handshake(SSLContext context, SocketAdapter adapter, boolean serverAlpn) throws Exception {
        // Port 0 picks a free port, and a backlog of 1 is enough for the single client. The server
        // reads one byte, so it stays open until the client has finished its handshake and
        // written. The bounded get raises any server-side failure on this thread. The client is
        // returned open and the caller closes it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try (SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Future<?> accepted = executor.submit(() -> {
                try (SSLSocket socket = (SSLSocket) server.accept()) {
                    if (serverAlpn) {
                        // The server passes null as the host name, since only the client names the
                        // host.
                        adapter.configureTls(socket, null, PROTOCOLS);
                    }
                    socket.startHandshake();
                    socket.getInputStream().read();
                }
                return null;
            });
            SSLSocket client = (SSLSocket) context.getSocketFactory()
                    .createSocket(InetAddress.getLoopbackAddress(), server.getLocalPort());
            adapter.configureTls(client, "localhost", PROTOCOLS);
            client.startHandshake();
            client.getOutputStream().write(1);
            client.getOutputStream().flush();
            accepted.get(10, TimeUnit.SECONDS);
            return client;
        } finally {
            executor.shutdownNow();
        }
    }

    private SSLContext context(Provider provider) throws Exception {
        // Empty-password PKCS12 store used both as key material and as trust anchors, so each side
        // trusts the identical certificate the other presents.
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("key", keys.getPrivate(), new char[0], new Certificate[] {cert});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, new char[0]);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(store);
        // Naming the provider makes the context's sockets come from Conscrypt or BouncyCastle as
        // asked; a null SecureRandom leaves the default in place.
        SSLContext context = SSLContext.getInstance("TLS", provider);
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    private static KeyPair rsaKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    @SuppressWarnings("deprecation")
    private static X509Certificate selfSigned(KeyPair keys) throws Exception {
        X500Principal name = new X500Principal("CN=localhost");
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
        generator.setIssuerDN(name);
        generator.setSubjectDN(name);
        generator.setNotBefore(new Date(System.currentTimeMillis() - 60_000));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 3_600_000));
        generator.setPublicKey(keys.getPublic());
        generator.setSignatureAlgorithm("SHA256WithRSAEncryption");
        return generator.generate(keys.getPrivate());
    }
}
