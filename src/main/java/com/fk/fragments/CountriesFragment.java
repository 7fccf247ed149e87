/*
 * Shows a country picker. onCreateView builds a sticky-header list and starts loader 1, which
 * queries the countries content provider sorted by localized country name, and the finished cursor
 * goes to CountriesAdapter. Tapping a row reads that row's ISO, name and code from the adapter's
 * cursor. It returns them to the hosting activity as a result with code 1 and finishes the
 * activity.
 */
package com.fk.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.app.fk.R;
import com.fk.db.data.provider.FkContent.FkCountries;
import com.fk.db.data.provider.FkContent.FkCountries.Columns;
import com.fk.ui.CountriesAdapter;
import com.fk.util.FkUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CountriesFragment extends Fragment implements LoaderCallbacks<Cursor>,
		OnItemClickListener {

	private CountriesAdapter adapter;
	private FkUtils logger;
	private StickyListHeadersListView listView;
	private final static String TAG = CountriesFragment.class.getSimpleName();

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		onCountriesLoaded(loader, cursor);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_countries,
				container, false);
		// The logger and adapter are created before initLoader because a loader that already holds
		// data may report it at once, and onCountriesLoaded uses both.
		logger = FkUtils.getInstance(getActivity());
		adapter = new CountriesAdapter(getActivity());
		listView = (StickyListHeadersListView) rootView
				.findViewById(R.id.all_countries_list);
		listView.setOnItemClickListener(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			listView.setFastScrollAlwaysVisible(true);
		}
		listView.setAdapter(adapter);

		// The id is scoped to the activity's loader manager rather than this fragment's own.
		getActivity().getSupportLoaderManager().initLoader(1, null, this);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is used directly as the cursor row, so the adapter's row order must
		// match the cursor's, and the cursor is moved before any column is read.
		adapter.getCursor().moveToPosition(position);
		Cursor cursor = adapter.getCursor();
		Intent intent = new Intent();
		intent.putExtra(
				"iso",
				cursor.getString(cursor
						.getColumnIndex(FkCountries.Columns.COUNTRY_ISO
								.getName())));
		intent.putExtra(
				"name",
				cursor.getString(cursor
						.getColumnIndex(FkCountries.Columns.COUNTRY_NAME
								.getName())));
		// The "id" extra carries the COUNTRY_CODE column read as an int, not the row id.
		intent.putExtra(
				"id",
				cursor.getInt(cursor
						.getColumnIndex(FkCountries.Columns.COUNTRY_CODE
								.getName())));
		// The result code is 1, not Activity.RESULT_OK (-1), so the caller must check for 1.
		getActivity().setResult(1, intent);
		getActivity().finish();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// With no selection every country row is returned, and COLLATE LOCALIZED orders names by
		// the device locale's rules.
		return new CursorLoader(getActivity(), FkCountries.CONTENT_URI,
				FkCountries.PROJECTION, null, null,
				Columns.COUNTRY_NAME + " COLLATE LOCALIZED ASC");
	}

	public void onCountriesLoaded(Loader<Cursor> loader, Cursor cursor) {
		logger.logAtLevel(1, TAG, "countries load finished");
		adapter.setCursorData(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
