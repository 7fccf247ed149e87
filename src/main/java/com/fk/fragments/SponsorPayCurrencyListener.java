package com.fk.fragments;

import android.util.Log;

import com.fk.BaseActivity;
import com.sponsorpay.publisher.currency.a_2;
import com.sponsorpay.publisher.currency.b;
import com.sponsorpay.publisher.currency.f;

class SponsorPayCurrencyListener implements b
{
	final PiggyBankFragment fragment;

	SponsorPayCurrencyListener(final PiggyBankFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void a(a_2 errorResponse)
	{
		Log.e(PiggyBankFragment.TAG,"VCS error received - "+errorResponse.a());
	}

	@Override
	public void a(f response)
	{
		// The amount is only shown in the dialog, labelled in cents; it is not added to local
		// credits here.
		Log.d(PiggyBankFragment.TAG,"VCS coins received - "+response.a());

		// The dialog needs the piggy bank screen; once the user has left it, the coins are only logged.
		if(fragment.getActivity() == null)
		{
			return;
		}
		((BaseActivity) fragment.getActivity()).showFkDialog(2,
				response.a(),
				"Hurray!",
				"You just earned "
				+ response.a()
				+ " freekall cents");
	}
}
