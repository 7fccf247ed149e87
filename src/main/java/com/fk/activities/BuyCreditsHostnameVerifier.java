/*
 * Hostname verifier that prints a warning when the requested host and the session's peer host
 * differ, then returns whatever the platform's default verifier decides.
 */
package com.fk.activities;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class BuyCreditsHostnameVerifier implements HostnameVerifier {

    final FkBuyCreditsActivity activity;

    BuyCreditsHostnameVerifier(FkBuyCreditsActivity activityReference) {
        activity = activityReference;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // warn when the requested host differs from the peer host of the session
        if (!hostname.equalsIgnoreCase(session.getPeerHost())) {
            System.out.println("Warning: URL host '" + hostname + "' is different to SSLSession host '" + session.getPeerHost() + "'.");
        }
        // Only the default verifier decides the result. The warning above never changes it.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
