package com.fk.fragments;

import com.app.pokktsdk.al;

class PokktVideoPlayedListener implements al
{
	final PiggyBankFragment fragment;

	PokktVideoPlayedListener(final PiggyBankFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void a()
	{
		// Only logs; credits are awarded by PokktVideoGratifiedListener.
		this.fragment.utils.logAtLevel(1,PiggyBankFragment.TAG,"Video just played = ");
	}
}
