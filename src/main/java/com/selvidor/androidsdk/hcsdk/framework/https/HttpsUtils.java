/*
 * Turns certificate streams and an optional client key store into an SSLParams pair for an HTTP
 * client. getSslSocketFactory builds the trust manager from the certificates and the key managers
 * from the key store. It initialises one TLS SSLContext with both and returns that context's
 * socket factory together with the same trust manager. Any failure along the way is wrapped in an
 * IllegalStateException.
 */
package com.selvidor.androidsdk.hcsdk.framework.https;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds an SSL socket factory trusting the given certificates (the system's trust store when
 * none are given), with an optional BKS client key store.
 */
public class HttpsUtils {

    /**
     * A socket factory together with the trust manager it was made with.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        /**
         * Kept next to the factory because OkHttp's sslSocketFactory(factory, trustManager) takes
         * both, and they must belong together.
         */
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            X509TrustManager trustManager = trustManager(certificates);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is offered. A null SecureRandom
            // lets the provider pick its default source.
            sslContext.init(keyManagers(bksFile, password), new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = sslContext.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            // Every checked failure, such as an unreadable certificate or a wrong key store
            // password, becomes this unchecked exception with the cause attached.
            throw new IllegalStateException("Cannot set up SSL", e);
        }
    }

    // A null key store makes the factory use the system's default trust store.
    private static X509TrustManager trustManager(InputStream[] certificates) throws Exception {
        KeyStore keyStore = null;
        if (certificates != null && certificates.length > 0) {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty key store for the certificates to be
            // added to.
            keyStore.load(null, null);
            for (int i = 0; i < certificates.length; i++) {
                // Each certificate gets its own alias (cert0, cert1 and so on), so none overwrites
                // another, and every one becomes a trust anchor.
                keyStore.setCertificateEntry("cert" + i, factory.generateCertificate(certificates[i]));
                // The streams are closed here, so callers must not reuse them. If a certificate
                // fails to parse, that stream and any later ones are left open.
                certificates[i].close();
            }
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        // The first X509TrustManager the factory yields is the one used and returned.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No X509TrustManager");
    }

    private static KeyManager[] keyManagers(InputStream bksFile, String password) throws Exception {
        if (bksFile == null) {
            // Without a key store no client certificate is presented, and SSLContext.init accepts
            // the null.
            return null;
        }
        // The same password opens the store and unlocks its keys.
        char[] pass = password == null ? null : password.toCharArray();
        KeyStore clientStore = KeyStore.getInstance("BKS");
        clientStore.load(bksFile, pass);
        // The stream is closed after loading, so this call consumes it.
        bksFile.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(clientStore, pass);
        return kmf.getKeyManagers();
    }
}
