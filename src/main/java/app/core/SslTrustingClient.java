/*
 * Keeps one client per normalized prefix and, on initialization, replaces the base class's call
 * factory with an OkHttp client that trusts only certificates bundled as base64 strings. Both
 * public init methods end in initInternal, which runs the base init first and then hands a task to
 * execute. That task builds an SSL socket factory from DEFAULT_CERTIFICATES through
 * CertificateBuilder, builds a separate X509 trust manager from a second certificate list, and
 * joins both in the OkHttp client. The sslConfigured flag is checked and set inside that task, so
 * later init calls skip the setup.
 */
package app.core;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import okio.Buffer;
import okio.ByteString;

public class SslTrustingClient extends HttpClientBase {
    public final static String LOG_TAG = SslTrustingClient.class.getName();
    public final static AppLogger LOGGER = AppLogger.getInstance();
    /**
     * Built once when the class loads; it holds a single encoded certificate that
     * getDefaultSocketFactory passes to createSocketFactory.
     */
    public final static CertificateBuilder DEFAULT_CERTIFICATES = new CertificateBuilder()
            .addCertificate(app.core.StringLookup.decode("", ""));

    public boolean sslConfigured;
    public SSLSocketFactory socketFactory;

    /**
     * Registry behind getInstance, which reads and writes it while holding the class lock, keyed
     * by the normalized prefix.
     */
    public static Map<String, SslTrustingClient> instances = new HashMap<>();
    public static final String PROTOCOL_NAME = app.core.StringLookup.decode("", "");

    public SslTrustingClient(String prefix) { super(prefix); sslConfigured = false; }

    public static synchronized SslTrustingClient getInstance(String prefix) {
        // Prefixes that normalize to the same key share one client, and the constructor receives
        // the normalized key rather than the raw prefix.
        String key = KeyNormalizer.normalize(prefix);
        SslTrustingClient client = instances.get(key);
        if (client == null) {
            client = new SslTrustingClient(key);
            instances.put(key, client);
        }
        return client;
    }

    public static String getLogTag() { return LOG_TAG; }

    public static AppLogger getLogger() { return LOGGER; }

    /**
     * Passes null as the prefix, so the default client is stored under whatever key KeyNormalizer
     * returns for null.
     */
    public static SslTrustingClient getDefault() { return getInstance(null);}

    @Override
    public synchronized HttpClientBase init(Context context, String baseUrl, String customKeysJson) {
        // A null client makes initInternal start from a fresh OkHttp builder.
        return initInternal(context, baseUrl, customKeysJson, null);
    }

    public SSLSocketFactory getDefaultSocketFactory() {
        return this.createSocketFactory(DEFAULT_CERTIFICATES);
    }

    /**
     * Returns null for a null builder. The first successful build is cached in socketFactory, so
     * later calls return it and ignore the builder they pass. If buildSslContext returns null,
     * getSocketFactory throws, the catch logs it, and the field stays null, so the next call tries
     * again.
     */
    public SSLSocketFactory createSocketFactory(CertificateBuilder builder) {
        if (builder == null) { return null; }
        if (socketFactory == null) {
            try {
                socketFactory = builder.buildSslContext().getSocketFactory();
                LOGGER.info(LOG_TAG, app.core.StringLookup.decode("", ""));
            }
            catch (Exception e) { LOGGER.errorWithCause(LOG_TAG, e.getMessage(), e); }
        }
        return socketFactory;
    }

    public synchronized HttpClientBase initWithClient(Context context, String baseUrl, String customKeysJson, Lazy<OkHttpClient> client) {
        return initInternal(context, baseUrl, customKeysJson, client);
    }

    public synchronized HttpClientBase initInternal(Context context,
                                         String baseUrl,
                                         String customKeysJson,
                                         Lazy<OkHttpClient> client) {
        // Base initialization happens before the SSL task is handed to execute.
        super.init(context, baseUrl, customKeysJson);
        execute(new Runnable() {
            @Override
            public void run() {
                // Once the flag is set, repeated init calls still rerun the base init but do not
                // rebuild the client.
                if (!sslConfigured) {
                    SSLSocketFactory sslSocketFactory = getDefaultSocketFactory();
                    if (sslSocketFactory != null) {
                        try {
                            String certType = app.core.StringLookup.decode("", "");
                            CertificateFactory certificateFactory = CertificateFactory.getInstance(certType);
                            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                            // Loading with null creates an empty key store, so it holds only the
                            // certificates added below.
                            keyStore.load(null, null);

                            List<String> certs = new ArrayList<String>();

                            certs.add(app.core.StringLookup.decode("", ""));

                            // Aliases run 1, 2, 3 in list order; with the single certificate here,
                            // the one entry is stored as "1".
                            int index = 1;
                            for (String certString : certs) {
                                // The base64 text is decoded to bytes and wrapped in a stream,
                                // because the certificate factory parses from an InputStream.
                                InputStream is = new Buffer()
                                        .write(ByteString.decodeBase64(certString))
                                        .inputStream();
                                X509Certificate crt = (X509Certificate) certificateFactory
                                        .generateCertificate(is);
                                keyStore.setCertificateEntry(Integer.toString(index++), crt);
                            }

                            trustManagerFactory.init(keyStore);
                            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                            // OkHttp's sslSocketFactory overload needs exactly one
                            // X509TrustManager, so any other result is rejected.
                            // IllegalStateException is not among the caught types, so it leaves
                            // run before sslConfigured is set.
                            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                                throw new IllegalStateException(
                                        app.core.StringLookup.decode("", "") +
                                                Arrays.toString(trustManagers));
                            }

                            // Calls go through a client that only trusts the bundled certificates
                            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                            // When a client is passed, newBuilder keeps its settings and only the
                            // socket factory and trust manager change; otherwise a fresh builder
                            // is used.
                            Lazy<OkHttpClient> pinnedClient = LazyFactory.of(() -> (client != null ?
                                    client.get().newBuilder() :
                                    new OkHttpClient.Builder())
                                    .sslSocketFactory(sslSocketFactory, trustManager)
                                    .build());
                            // Each request is turned into a call on the pinned client, so requests
                            // made after this point use the bundled trust anchors.
                            SslTrustingClient.this.callFactory = request -> pinnedClient.get().newCall(request);
                        }
                        catch (GeneralSecurityException
                               | IOException e) { getLogger()
                                .errorWithCause(getLogTag(), e.getMessage(), e); }
                    }
                    else {
                        // Without a socket factory, the call factory is left as it was and only an
                        // error is logged.
                        getLogger().error(getLogTag(), app.core.StringLookup.decode("", ""));
                    }
                    // Set after either branch, including after a logged failure, so the setup is
                    // not attempted again on later init calls.
                    sslConfigured = true;
                }
            }
        });
        return this;
    }

    /**
     * Collects base64 certificate strings and turns them into an SSLContext whose trust managers
     * are built from a key store holding only those certificates.
     */
    public static class CertificateBuilder {
        public final List<String> certificates = new ArrayList<>();

        public SSLContext buildSslContext() {
            try {
                String certType = app.core.StringLookup.decode("", "");
                CertificateFactory certificateFactory = CertificateFactory
                        .getInstance(certType);
                TrustManagerFactory trustManagerFactory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);

                int index = 1;
                for (String certString : certificates) {
                    InputStream is = new Buffer()
                            .write(ByteString.decodeBase64(certString))
                            .inputStream();
                    X509Certificate crt = (X509Certificate) certificateFactory
                            .generateCertificate(is);
                    keyStore.setCertificateEntry(Integer.toString(index++), crt);
                }

                trustManagerFactory.init(keyStore);
                String protocol = app.core.StringLookup.decode("", "");
                SSLContext sslContext = SSLContext.getInstance(protocol);
                // Null key managers mean no client certificate is offered; a null random source
                // lets the provider choose its default.
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                return sslContext;
            }
            catch (GeneralSecurityException
                   | IOException e) {
                SslTrustingClient.getLogger().errorWithCause(SslTrustingClient.getLogTag(),
                        e.getMessage(),
                        e);
            }
            // Reached only after a caught failure, so callers must handle a null context.
            return null;
        }

        public CertificateBuilder addCertificate(String certificate) {
            this.certificates.add(certificate);
            // Returning this lets additions chain, as DEFAULT_CERTIFICATES does.
            return this;
        }
    }
}
