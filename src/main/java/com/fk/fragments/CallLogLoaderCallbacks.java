/*
 * Fetches the single most recent outgoing call (type 2, newest date first, one row) and hands that
 * cursor to HomeFragment, marking the call log as loaded and asking the fragment to refresh once
 * both of its cursors are present.
 */
package com.fk.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

class CallLogLoaderCallbacks implements LoaderCallbacks<Cursor> {

	final HomeFragment fragment;

	CallLogLoaderCallbacks(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// Only loader id 1 gets a loader and any other id yields null; the row limit rides on the
		// sort order string because CursorLoader has no separate limit argument.
		return id == 1 ? new CursorLoader(fragment.getActivity(),
				CallLog.Calls.CONTENT_URI, null, "type=?",
				new String[] { "2" }, "date DESC LIMIT 1") : null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		onCallLogLoaded(loader, cursor);
	}

	public void onCallLogLoaded(Loader<Cursor> loader, Cursor cursor) {
		fragment.logger.logAtLevel(1, HomeFragment.TAG,
				("In call logs load finished. Count =  " + cursor.getCount()));
		// Both fields are set before updateIfReady, which acts only when the call-log and contacts
		// cursors are both non-null.
		fragment.callLogCursor = cursor;
		fragment.callLogLoaded = true;
		fragment.updateIfReady();

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

};
