/*
 * When the balance roll animation that was running during updateCredits ends, restarts the balance
 * view rolling toward the fragment's current availableCredits.
 */
package com.fk.fragments;

import com.fk.views.OnEndListener;

class CreditBalanceEndListener implements OnEndListener
{
	final PiggyBankFragment fragment;

	CreditBalanceEndListener(final PiggyBankFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onEnd()
	{
		this.fragment.creditBalanceView.setNumber((float)this.fragment.availableCredits, true).startAnimation();
	}
}
