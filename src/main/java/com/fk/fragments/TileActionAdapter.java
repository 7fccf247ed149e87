/*
 * Forwards a heading tile action from the favorites adapter to HomeFragment's HomeListener as
 * onActionRequested, and does nothing when no listener has been set.
 */
package com.fk.fragments;

import com.fk.contacts.views.HeadingListener;

class TileActionAdapter implements HeadingListener {

	final HomeFragment fragment;

	TileActionAdapter(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTileAction() {
		if (fragment.callbacks != null) {
			fragment.callbacks.onActionRequested();
		}

	}

}
