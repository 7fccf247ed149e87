/*
 * Receives virtual currency results for the Fyber video started in showFyberVideo. Errors are only
 * logged. Each coin delta is logged and, while the fragment still has an activity, shown through
 * BaseActivity's reward dialog as cents.
 */
package com.fk.fragments;

import android.util.Log;

import com.fk.BaseActivity;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccesfulResponse;

class SponsorPayCurrencyListener implements SPCurrencyServerListener
{
	final PiggyBankFragment fragment;

	SponsorPayCurrencyListener(final PiggyBankFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSPCurrencyServerError(SPCurrencyServerErrorResponse errorResponse)
	{
		// An error changes no credits and shows nothing to the user.
		Log.e(PiggyBankFragment.TAG,"VCS error received - "+errorResponse.getErrorMessage());
	}

	@Override
	public void onSPCurrencyDeltaReceived(SPCurrencyServerSuccesfulResponse response)
	{
		Log.d(PiggyBankFragment.TAG,"VCS coins received - "+response.getDeltaOfCoins());

		// The dialog needs the piggy bank screen; once the user has left it, the coins are only logged.
		if(fragment.getActivity() == null)
		{
			return;
		}
		((BaseActivity) fragment.getActivity()).showFkDialog(2,
				response.getDeltaOfCoins(),
				"Hurray!",
				"You just earned "
				+ response.getDeltaOfCoins()
				+ " freekall cents");
	}
}
