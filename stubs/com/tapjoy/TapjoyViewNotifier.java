package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's view notifier: told as an offer wall view opens and closes.
 */
public interface TapjoyViewNotifier
{
	void viewWillOpen(int viewType);

	void viewDidOpen(int viewType);

	void viewWillClose(int viewType);

	void viewDidClose(int viewType);
}
