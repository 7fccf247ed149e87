/*
 * Set by playPokktVideo as the Pokkt completion listener; it only logs that playback ended.
 */
package com.fk.fragments;

import com.app.pokktsdk.CompletionListener;

class PokktVideoPlayedListener implements CompletionListener
{
	final PiggyBankFragment fragment;

	PokktVideoPlayedListener(final PiggyBankFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onComplete()
	{
		this.fragment.utils.logAtLevel(1,PiggyBankFragment.TAG,"Video just played = ");
	}
}
