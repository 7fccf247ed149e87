package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * Stand-in for the Paytm payment SDK's transaction callback: how a transaction ended.
 */
public interface PaytmPaymentTransactionCallback
{
	void onTransactionSuccess(Bundle response);

	void onTransactionFailure(String message, Bundle response);

	void clientAuthenticationFailed(String message);

	void networkNotAvailable();

	void onErrorLoadingWebPage(int errorCode, String description, String failingUrl);

	void someUIErrorOccurred(String message);
}
