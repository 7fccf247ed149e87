/*
 * Receives the Pokkt video result that playPokktVideo registers. When the key is "1", the value
 * string is parsed as a double, awarded through awardPokktCredits as a Pokkt video credit and
 * tracked; any other key does nothing.
 */
package com.fk.fragments;

import com.app.pokktsdk.VideoListListener;
import com.app.pokktsdk.model.KeyValueInfo;
import com.fk.analytics.Analytics;

class PokktVideoGratifiedListener implements VideoListListener
{
	final PiggyBankFragment fragment;

	PokktVideoGratifiedListener(final PiggyBankFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(KeyValueInfo keyValueInfo)
	{
		String pokktVideoStatus = keyValueInfo.getKey();
		// Example: key "1" with value "2.5" awards 2.5 and tracks 2.5; a value that does not parse
		// makes Double.parseDouble throw NumberFormatException.
		if("1".equalsIgnoreCase(pokktVideoStatus))
		{
			fragment.utils.logError(PiggyBankFragment.TAG, "onVideoGratified points  = "+keyValueInfo.getValue());
			fragment.utils.logError(PiggyBankFragment.TAG, "onVideoGratified points  = "+Double.parseDouble(keyValueInfo.getValue()));
			fragment.utils.logError(PiggyBankFragment.TAG, "onVideoGratified points  = "+Float.parseFloat(keyValueInfo.getValue()));

			fragment.awardPokktCredits(Double.parseDouble(keyValueInfo.getValue()),"Pokkt video");
			Analytics.trackEvent("Got pokkt video credit", "Freekall credits", Double.parseDouble(keyValueInfo.getValue()));
		}
	}
}
