/*
 * Tapjoy view callbacks set by showTapjoyOffers. Only viewWillClose acts, asking BaseActivity to
 * sync credits as the offerwall closes; the other callbacks only log.
 */
package com.fk.fragments;

import android.util.Log;

import com.fk.BaseActivity;
import com.tapjoy.TapjoyViewNotifier;

class TapjoyOfferwallListener implements TapjoyViewNotifier
{
	final PiggyBankFragment fragment;

	TapjoyOfferwallListener(final PiggyBankFragment fragment)
	{
		this.fragment = fragment;

	}

	@Override
	public void viewWillOpen(int newWndType)
	{
		Log.e(PiggyBankFragment.TAG,"Tapjoy : Video is about to be shown");
	}

	@Override
	public void viewDidOpen(int newWndType)
	{
		Log.e(PiggyBankFragment.TAG,"Offerwall has been shown");
	}

	@Override
	public void viewWillClose(int newWndType)
	{
		Log.e(PiggyBankFragment.TAG,"Offerwall is about to go away");
		// If the fragment has lost its activity, the call throws and the exception is logged
		// instead of syncing.
		try
		{
			((BaseActivity) fragment.getActivity()).syncUserCredits();
		}
		catch(Exception e)
		{
			fragment.utils.logError(PiggyBankFragment.TAG,"Exception : "+e);
		}
	}

	@Override
	public void viewDidClose(int newWndType)
	{
		Log.e(PiggyBankFragment.TAG,"Offerwall has closed");
	}
}
