/*
 * Set by playPokktVideo when no Pokkt video is available; onAmount stores the reported reward in
 * the fragment's pokktVideoValue, and onMessage only logs that the download failed.
 */
package com.fk.fragments;

import com.app.pokktsdk.RewardListener;

class PokktDownloadListener implements RewardListener
{
	final PiggyBankFragment fragment;

	PokktDownloadListener(final PiggyBankFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onAmount(float value)
	{
		this.fragment.pokktVideoValue = value;
		this.fragment.utils.logAtLevel(1,PiggyBankFragment.TAG,"Download complete : videoValue = "+this.fragment.pokktVideoValue);
	}

	@Override
	public void onMessage(String errorMessage)
	{
		this.fragment.utils.logError(PiggyBankFragment.TAG,"Failed to download video");
	}
}
