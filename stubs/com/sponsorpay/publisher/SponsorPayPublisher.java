package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

/**
 * Stand-in for the SponsorPay SDK's publisher entry point (ads). There are no offers and no
 * coins: getIntentForOfferWallActivity gives the intent of the offer wall (OfferWallActivity,
 * which shows that there are no offers), and getIntentForMBEActivity answers the video offer
 * request with onSPBrandEngageOffersNotAvailable() on the main thread; with no video watched the
 * currency listener is never told of coins.
 */
public class SponsorPayPublisher
{
	public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen)
	{
		return new Intent(context, OfferWallActivity.class).putExtra("SHOULD_STAY_OPEN", shouldStayOpen.booleanValue());
	}

	public static void getIntentForMBEActivity(Activity activity, final SPBrandEngageRequestListener offersListener,
			SPCurrencyServerListener currencyListener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				offersListener.onSPBrandEngageOffersNotAvailable();
			}
		});
	}
}
