package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.publisher.currency.b;
import com.sponsorpay.publisher.mbe.c;

/**
 * Stand-in for the SponsorPay SDK's publisher entry point (ads), with the names the callers use.
 * There are no offers and no coins: a(Activity, boolean) gives the intent of the offer wall
 * (OfferWallActivity, which shows that there are no offers), and a(Activity, c, b) answers the
 * video offer request with c.b() (none) on the main thread; with no video watched the currency
 * listener is never told of coins.
 */
public class SponsorPayPublisher
{
	public static Intent a(Activity activity, boolean shouldStayOpen)
	{
		return new Intent(activity, OfferWallActivity.class).putExtra("SHOULD_STAY_OPEN", shouldStayOpen);
	}

	public static void a(Activity activity, final c offersListener, b currencyListener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				offersListener.b();
			}
		});
	}
}
