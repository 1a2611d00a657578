/*
 * Holds a process-wide SSLContext for callers to fetch through getCurrent, alongside control of
 * the default HostnameVerifier of HttpsURLConnection. The context starts as the platform default,
 * or null if none is available. It can be replaced by one trusting a single CA certificate read
 * from a file or stream, by a caller-supplied context, or by a fresh TLS context built on the
 * platform trust store. The verifier in place at class load is captured so later calls can restore
 * it. Setters report failure by returning false and printing the stack trace rather than throwing.
 */
package com.obvoria.evostreammediaplayer.Utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class Security {
    /**
     * Only stored here; none of these methods install it on HttpsURLConnection.
     */
    private static SSLContext current = getInitialContext();
    /**
     * Captured at class initialization, so restoring uses the verifier in place at that moment.
     */
    private static HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public static boolean setDefaultContext() {
        try {
            // On failure current keeps its previous value.
            current = SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }

        // The verifier is restored too, so this resets both the context and the verifier.
        setDefaultHostnameVerifier(defaultHostnameVerifier);

        return true;
    }

    public static boolean setFromCert(String pathToCert) {
        InputStream caInput;
        try {
            // The stream is closed by the overload below, not here.
            caInput = new BufferedInputStream(new FileInputStream(pathToCert));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return setFromCert(caInput);
    }

    public static boolean setFromCert(InputStream caInput) {

        CertificateFactory cf;
        try {
            cf = CertificateFactory.getInstance("X.509");
        }
        catch(CertificateException e) {
            e.printStackTrace();
            return false;
        }

        Certificate ca = null;
        try {
            // Reads one certificate; the finally closes the stream whether parsing succeeds or
            // not.
            ca = cf.generateCertificate(caInput);
            // The X.509 factory yields an X509Certificate, so this cast holds.
            System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
        } catch (CertificateException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                caInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();

        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty keystore, which must happen before
            // setCertificateEntry; it ends up holding only this CA under the alias "ca".
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();

        TrustManagerFactory tmf = null;
        try {
            tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Trust managers built from this keystore use the single CA as their trust anchor.
            tmf.init(keyStore);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
            return false;
        }

        // Every failure above returns false before current is touched.
        try {
            current = SSLContext.getInstance("TLS");
            current.init(null, tmf.getTrustManagers(), null);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @SuppressWarnings("unused")
    public static boolean setFromSSLContext(SSLContext context) {
        // A null context is rejected and current is left unchanged.
        if (context == null)
            return false;

        current = context;
        return true;
    }

    /**
     * Changes the default for HttpsURLConnection across the whole process, not just for this
     * class.
     */
    @SuppressWarnings("WeakerAccess")
    public static void setDefaultHostnameVerifier(HostnameVerifier verifier) {
        HttpsURLConnection.setDefaultHostnameVerifier(verifier);
    }

    public static void resetDefaultHostnameVerifier() {
        HttpsURLConnection.setDefaultHostnameVerifier(defaultHostnameVerifier);
    }

    /**
     * Stores a fresh TLS context with the platform's trust managers and restores the captured
     * verifier; failure at any step before setFromSSLContext returns false with current unchanged.
     */
    @SuppressWarnings("unused")
    public static boolean setAcceptAllCertificates() {
        SSLContext sc;
        try {
            sc = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }

        // Create trust managers backed by the platform's default trust store
        TrustManager[] trustAllCerts;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            trustAllCerts = tmf.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
            return false;
        }

        try {
            sc.init(null, trustAllCerts, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
            return false;
        }

        // sc is non-null here, so this always replaces current.
        setFromSSLContext(sc);
        setDefaultHostnameVerifier(defaultHostnameVerifier);

        return true;
    }

    public static SSLContext getCurrent() {
        return current;
    }

    /**
     * Backs the field initializer; a failure is logged and leaves current null until a setter
     * succeeds.
     */
    private static SSLContext getInitialContext() {
        try {
            return SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            Log.d("Security", "getInitialContext: Unable to initialize default context");
            e.printStackTrace();
        }

        return null;
    }

    private static HostnameVerifier getInitialHostnameVerifier() {
        setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
