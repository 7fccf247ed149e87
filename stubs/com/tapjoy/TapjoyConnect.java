package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tapjoy SDK's connection (ads): showOffers opens the offer wall, which has no
 * offers and so closes again; the view notifier is told will-open, did-open, will-close and
 * did-close in turn, on the main thread after showOffers returns. No coins are earned.
 */
public class TapjoyConnect
{
	private static final int OFFER_WALL_VIEW = 0;
	private static TapjoyConnect instance;

	private String userId;
	private TapjoyViewNotifier viewNotifier;

	public static synchronized TapjoyConnect getTapjoyConnectInstance()
	{
		if (instance == null)
		{
			instance = new TapjoyConnect();
		}
		return instance;
	}

	public void setUserID(String userId)
	{
		this.userId = userId;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier)
	{
		this.viewNotifier = notifier;
	}

	public void showOffers()
	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				TapjoyViewNotifier notifier = viewNotifier;
				if (notifier != null)
				{
					notifier.viewWillOpen(OFFER_WALL_VIEW);
					notifier.viewDidOpen(OFFER_WALL_VIEW);
				}
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				TapjoyViewNotifier notifier = viewNotifier;
				if (notifier != null)
				{
					notifier.viewWillClose(OFFER_WALL_VIEW);
					notifier.viewDidClose(OFFER_WALL_VIEW);
				}
			}
		});
	}
}
