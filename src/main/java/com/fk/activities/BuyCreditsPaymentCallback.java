/*
 * Receives the Paytm SDK's transaction results for the buy-credits screen. Each result is logged
 * and recorded as an analytics event, and most of them also show a dialog through showFkDialog.
 * Success passes dialog type 3 with the activity's creditAmount, which was set earlier from the
 * amount field. Failures pass type 4 with amount 0.0, a title and an optional message.
 */
package com.fk.activities;

import android.os.Bundle;
import android.util.Log;

import com.fk.analytics.Analytics;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

class BuyCreditsPaymentCallback implements PaytmPaymentTransactionCallback {

    final FkBuyCreditsActivity activity;

    BuyCreditsPaymentCallback(FkBuyCreditsActivity activityReference) {
        activity = activityReference;
    }

    @Override
    public void onTransactionSuccess(Bundle bundle) {
        Log.e("Error", "onTransactionSuccess :" + bundle);
        // creditAmount is read when this callback runs, so the dialog shows the last amount parsed
        // from the field.
        activity.showFkDialog(3, activity.creditAmount, null, null);
        Analytics.logEvent("Transaction success");
    }

    @Override
    public void onTransactionFailure(String s, Bundle bundle) {
        // When payment failed
        Log.e("Error", "onTransactionFailure :" + s);
        activity.showFkDialog(4, 0.0, "Transaction Failure", "Message: " + s);
        Analytics.logEvent("Transaction failure");
    }

    @Override
    public void clientAuthenticationFailed(String s) {
        // If there is any client-side authentication failed in wallet SDK.
        Log.e("Error", "clientAuthenticationFailed :" + s);
        activity.showFkDialog(4, 0.0, "Client authentication Failed", "Message: " + s);
        Analytics.logEvent("Transaction error");
    }

    @Override
    public void networkNotAvailable() {
        // When connection is not available.
        Log.e("Error", "networkNotAvailable ");
        activity.showFkDialog(4, 0.0, "Network unavailable for making a transaction", null);
        Analytics.logEvent("Transaction error");
    }

    @Override
    public void onErrorLoadingWebPage(int i, String s, String s2) {
        Log.e("Error", "onErrorLoadingWebPage :" + i);
        Log.e("Error", "onErrorLoadingWebPage :" + s);
        Log.e("Error", "onErrorLoadingWebPage :" + s2);
        Analytics.logEvent("Transaction error");
    }

    @Override
    public void someUIErrorOccurred(String s) {
        Log.e("Error", "onErrorLoadingWebPage :" + s);
        Analytics.logEvent("Transaction error");
    }
}
