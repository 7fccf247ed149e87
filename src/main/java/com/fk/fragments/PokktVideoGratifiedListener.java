package com.fk.fragments;

import com.app.pokktsdk.an;
import com.app.pokktsdk.model.a_2;
import com.fk.analytics.Analytics;

class PokktVideoGratifiedListener implements an
{
	final PiggyBankFragment fragment;

	PokktVideoGratifiedListener(final PiggyBankFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void a(a_2 keyValueInfo)
	{
		String pokktVideoStatus = keyValueInfo.a();
		// Only status "1" awards credits; any other status is ignored.
		if("1".equalsIgnoreCase(pokktVideoStatus))
		{
			fragment.utils.logError(PiggyBankFragment.TAG, "onVideoGratified points  = "+keyValueInfo.b());
			fragment.utils.logError(PiggyBankFragment.TAG, "onVideoGratified points  = "+Double.parseDouble(keyValueInfo.b()));
			fragment.utils.logError(PiggyBankFragment.TAG, "onVideoGratified points  = "+Float.parseFloat(keyValueInfo.b()));

			// The value is parsed as a double; a non-numeric string throws NumberFormatException
			// here before any credit is awarded.
			fragment.awardPokktCredits(Double.parseDouble(keyValueInfo.b()),"Pokkt video");
			Analytics.trackEvent("Got pokkt video credit", "Freekall credits", Double.parseDouble(keyValueInfo.b()));
		}
	}
}
