/*
 * Shows contact search results in a list and opens the call screen for a tapped row. The action
 * bar search view is expanded when the menu is built and wired to query, close and expand
 * listeners. A cursor loader with id 1 builds its query from pendingQuery through
 * ContactCursors.getSearchCursor, and each finished load is swapped into the ContactsAdapter. A
 * row tap moves the adapter's cursor to that position and turns the row into a contact for the
 * call frame.
 */
package com.fk.activities;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.MenuItemCompat.OnActionExpandListener;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnCloseListener;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.support.v7.widget.SearchView.SearchAutoComplete;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.fk.R;
import com.fk.HomeUpActivity;
import com.fk.analytics.Analytics;
import com.fk.call.CallManager;
import com.fk.contacts.adapter.ContactsAdapter;
import com.fk.contacts.data.ContactCursors;

public class FkSearchableActivity extends HomeUpActivity implements LoaderCallbacks<Cursor>, OnItemClickListener {
	private static final String		TAG				= FkSearchableActivity.class.getSimpleName();
	private ListView				resultList;
	private ContactsAdapter			contactsAdapter;

	/**
	 * Text handed to getSearchCursor when the loader is created; it is null at start and reset to
	 * null after each successful load.
	 */
	String							pendingQuery	= null;

	@SuppressWarnings("deprecation")
	private OnActionExpandListener	expandListener	= new SearchableActionExpandListener(this);

	@SuppressWarnings("deprecation")
	private OnQueryTextListener		queryListener	= new SearchableQueryListener(this);

	private OnCloseListener			closeListener	= new SearchCloseListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fk_search);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_up);

		// The shared CallManager keeps a reference to this activity until onDestroy.
		CallManager.getInstance().activity = this;

		resultList = (ListView) findViewById(R.id.search_result_list);
		contactsAdapter = new ContactsAdapter(this);
		resultList.setAdapter(contactsAdapter);
		resultList.setOnItemClickListener(this);

		// Loader id 1 with no args; onCreateLoader ignores both and reads pendingQuery instead.
		getSupportLoaderManager().initLoader(1, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackScreen("Search Contacts");
	}

	@Override
	public void onPause() {
		Analytics.endScreen();
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_menu, menu);

		setupSearchView(menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret;
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}

		return ret;
	}

	private void setupSearchView(Menu menu) {
		MenuItem searchItem = menu.findItem(R.id.search);
		// Expanding the item up front shows the search field already open as soon as the menu is
		// built, without a tap.
		searchItem.expandActionView();

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
		// Ties the view to this activity's searchable configuration, taken from the system
		// SearchManager.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		// The support widget's inner views (text, plate, icon) are looked up by id so they can be
		// restyled: white text and hint, the app's background and its icon.
		SearchAutoComplete searchEditText = (SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
		searchEditText.setHintTextColor(Color.WHITE);
		searchEditText.setTextColor(Color.WHITE);

		searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.edit_text_background);
		((ImageView) searchView.findViewById(R.id.search_mag_icon)).setImageResource(R.drawable.search_home);

		searchView.setOnQueryTextListener(queryListener);
		searchView.setOnCloseListener(closeListener);

		if (searchItem != null) {
			MenuItemCompat.setOnActionExpandListener(searchItem, expandListener);
			// The same SearchView instance is set back as the item's action view after the expand
			// listener is attached.
			MenuItemCompat.setActionView(searchItem, searchView);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return ContactCursors.getSearchCursor(this, pendingQuery);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		onCursorLoaded(loader, cursor);
	}

	public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
		try {
			// The cursor is moved to its first row before being swapped in. Any exception, such as
			// one from a null cursor, is only logged, and it leaves both the adapter's old cursor
			// and pendingQuery unchanged.
			cursor.moveToFirst();
			Log.e(TAG, "In onload finished " + cursor.getCount());
			contactsAdapter.swapCursor(cursor);
			pendingQuery = null;
		} catch (Exception e) {
			Log.e(TAG, "Exception : " + e);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Analytics.trackEvent("Call request from search");
		// The adapter's own cursor is repositioned in place, so cursorToContact reads the row at
		// the tapped position.
		contactsAdapter.getCursor().moveToPosition(position);
		showCallInitFrame(appHelper.cursorToContact(contactsAdapter.getCursor()));
	}
}
