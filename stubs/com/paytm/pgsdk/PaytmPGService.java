package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Paytm payment SDK's service (billing). It answers unpaid: every transaction
 * ends, on the main thread after startPaymentTransaction returns, in the callback's
 * onTransactionFailure with a TXN_FAILURE response for the order. Only test code may set paid
 * (by reflection), which ends transactions in onTransactionSuccess instead.
 */
public class PaytmPGService
{
	static boolean paid = false;

	private PaytmOrder order;

	public static PaytmPGService getProductionService()
	{
		return new PaytmPGService();
	}

	/** The client certificate is not used. */
	public void initialize(PaytmOrder order, PaytmMerchant merchant, Object clientCertificate)
	{
		this.order = order;
	}

	public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParams,
			final PaytmPaymentTransactionCallback callback)
	{
		final Bundle response = new Bundle();
		if (order != null)
		{
			response.putString("ORDERID", order.params.get("ORDER_ID"));
			response.putString("MID", order.params.get("MID"));
			response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
		}
		final boolean success = paid && order != null;
		response.putString("STATUS", success ? "TXN_SUCCESS" : "TXN_FAILURE");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				if (success)
				{
					callback.onTransactionSuccess(response);
				}
				else
				{
					callback.onTransactionFailure("Payment not made", response);
				}
			}
		});
	}
}
