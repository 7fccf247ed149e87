/*
 * Builds the contacts cursor loader for loader id 0 and stores its result in HomeFragment. It uses
 * ContactCursors.createLoader on Lollipop and newer and createLegacyLoader on older releases. When
 * loading finishes it stores the cursor, sets contactsLoaded and asks the fragment to update,
 * matching the call-log callbacks so the refresh waits for both.
 */
package com.fk.fragments;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.fk.contacts.data.ContactCursors;

class ContactsLoaderCallbacks implements LoaderCallbacks<Cursor> {

	final HomeFragment fragment;

	ContactsLoaderCallbacks(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return createContactsLoader(id, args);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		onContactsLoaded(loader, cursor);

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	public CursorLoader createContactsLoader(int code, Bundle args) {
		// HomeFragment registers this object under id 0, and any other id returns null.
		if (code != 0)
			return null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return ContactCursors.createLoader(fragment.getActivity());

		}else {
			fragment.logger.logAtLevel(1, HomeFragment.TAG, "In create loader");
			return ContactCursors.createLegacyLoader(fragment.getActivity());
		}

	}

	public void onContactsLoaded(Loader<Cursor> loader, Cursor cursor) {
		fragment.logger.logAtLevel(1, HomeFragment.TAG,
				("In contacts load finished. Count =  " + cursor.getCount()));
		// The cursor and flag must be in place before updateIfReady, which proceeds only when
		// contactsCursor and callLogCursor are both non-null.
		fragment.contactsCursor = cursor;
		fragment.contactsLoaded = true;
		fragment.updateIfReady();
	}

}
