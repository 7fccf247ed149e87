/*
 * Sends certificate checks for the buy-credits screen to the platform's default X509 trust
 * manager. That manager comes from a TrustManagerFactory built with the default algorithm and the
 * system key store. Each check method builds it again through defaultTrustManager.
 */
package com.fk.activities;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Trust manager that hands every certificate check to the platform's default trust manager.
class BuyCreditsTrustManager implements X509TrustManager {

    final FkBuyCreditsActivity activity;

    BuyCreditsTrustManager(FkBuyCreditsActivity activityReference) {
        activity = activityReference;
    }

    /**
     * Returns the first X509TrustManager the factory offers. Setup errors are wrapped in a
     * CertificateException, and a factory that offers no X509 manager also throws one.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // getAcceptedIssuers cannot throw a checked exception, so a failed lookup returns an empty
        // array instead.
        try {
            return defaultTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }

}
