/*
 * Logs a clicked contact tile's name at error level and passes the contact to HomeFragment's
 * HomeListener through onContactSelected. When no listener is set, the click is only logged.
 */
package com.fk.fragments;

import android.util.Log;

import com.fk.contacts.model.ContactEntry;
import com.fk.contacts.views.TileClickListener;

class TileClickAdapter implements TileClickListener {

	final HomeFragment fragment;

	TileClickAdapter(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTileClicked(ContactEntry contact) {
		// The contact's name is read here, so a null contact fails before the listener check.
		Log.e(HomeFragment.TAG, "In home fragment : " + contact.name);
		if (fragment.callbacks != null) {
			fragment.callbacks.onContactSelected(contact);
		}
	}
}
