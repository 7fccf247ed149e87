/*
 * When the saved roll animation that was running during updateCredits ends, restarts the saved
 * view rolling toward the fragment's current totalSavedCredits.
 */
package com.fk.fragments;

import com.fk.views.OnEndListener;

class CreditSavedEndListener implements OnEndListener
{
	final PiggyBankFragment fragment;

	CreditSavedEndListener(final PiggyBankFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onEnd()
	{
		this.fragment.creditSavedView.setNumber((float) this.fragment.totalSavedCredits, true).startAnimation();
	}
}
