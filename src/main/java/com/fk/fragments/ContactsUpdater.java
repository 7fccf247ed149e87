/*
 * Runs on the UI thread, posted by HomeFragment.updateIfReady. When both loads have finished, it
 * pushes the call-log and contacts cursors into their adapters, refreshes the combined tile list
 * and clears the fragment's load state.
 */
package com.fk.fragments;

class ContactsUpdater implements Runnable {

	final HomeFragment fragment;

	ContactsUpdater(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.callLogLoaded && fragment.contactsLoaded) {
			fragment.logger.logAtLevel(1, HomeFragment.TAG, "Loading both call log and favorites  ");
			fragment.shortcutsAdapter.setCallLogs(fragment.callLogCursor, false);
			fragment.favoritesAdapter.setContactCursor(fragment.contactsCursor);
			fragment.tileAdapter.notifyDataSetChanged();
			// After the reset, a later delivery of only one cursor cannot trigger another refresh,
			// because updateIfReady needs both cursors again.
			fragment.resetLoadState();
		}

	}
};
