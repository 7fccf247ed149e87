/*
 * Shows call rates in two parts: a list of the top address-book countries and a from/to country
 * pair with a combined rate. onCreate fills the pair with the user's own country and "US" through
 * loadInitialCountries, then starts loader 1. That loader's cursor, at most five countries ordered
 * by contact count, is posted to CallRatesCursorRunnable. Tapping either country opens
 * FkCountriesActivity for a result, and onActivityResult stores the chosen name and ISO before
 * calling updateCombinedRate. Both rate methods add the two live rates and show the sum in rupees
 * for code 91, in cents below 1, and otherwise in dollars.
 */
package com.fk.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.HomeUpActivity;
import com.fk.analytics.Analytics;
import com.fk.db.data.provider.FkContent.FkCountries;
import com.fk.db.data.provider.FkContent.FkLiveCallRates;
import com.fk.db.data.provider.FkContent.FkTopAddressBookCountries;
import com.fk.ui.CallRatesAdapter;
import com.fk.util.UserStorage;

/******************************************
 *
 *FkCallRatesActivity - class designed to render call rates
 *
 ******************************************/
public class FkCallRatesActivity extends HomeUpActivity implements
		LoaderManager.LoaderCallbacks, View.OnClickListener {

	private static final String logTag = FkCallRatesActivity.class
			.getSimpleName();

	private ListView topCallRatesList;
	private TextView fromCountryView;
	private TextView toCountryView;
	private TextView combinedRateView;
	TextView topCallRatesTitle;
	CallRatesAdapter ratesAdapter;
	/**
	 * Both ISOs start as "" so toLowerCase works before a country is found. loadInitialCountries
	 * replaces them only when the matching country row exists.
	 */
	private String fromIso="";
	private String toIso="";

	/**
	 * The raw loader callback casts the data to Cursor and hands it to the typed handler.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onCallRatesLoaded(loader, (Cursor) data);
	}

	/*******************************************
	 *
	 * onCreate - default method to create new state
	 *
	 * @param savedInstanceState
	 ******************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_rates);

		setActionBarTitle(getResources()
				.getString(R.string.ab_call_rates));

		topCallRatesTitle = (TextView) findViewById(R.id.top_call_rates_title);
		topCallRatesList = (ListView) findViewById(R.id.top_call_rates_list);

		fromCountryView = (TextView) findViewById(R.id.from_country);
		toCountryView = (TextView) findViewById(R.id.to_country);
		combinedRateView = (TextView) findViewById(R.id.combined_rate);

		// Runs its queries on the UI thread and fills both country views before the click
		// listeners and the list adapter are set up.
		loadInitialCountries();

		fromCountryView.setOnClickListener(this);
		toCountryView.setOnClickListener(this);

		ratesAdapter = new CallRatesAdapter(FkCallRatesActivity.this);

		topCallRatesList.setAdapter(ratesAdapter);

		getSupportLoaderManager()
				.initLoader(1, null, this);
	}

	/*******************************************
	 *
	 * onResume - default method to resume state
	 *
	 ******************************************/
	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackScreen("Call Rates");
	}

	/******************************************
	 *
	 * onPause - default method to pause state
	 *
	 ******************************************/
	@Override
	public void onPause() {
		Analytics.endSession();
		super.onPause();
	}

	/******************************************
	 *
	 * onCreateLoader - callback to create new cursor loader
	 *
	 * @param id
	 * @param args
	 * @return
	 ******************************************/
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The LIMIT is carried in the sort-order argument, so it takes effect only if the provider
		// appends that string to the end of its query. Countries with the most contacts come
		// first.
		return new CursorLoader(this,
				FkTopAddressBookCountries.CONTENT_URI,
				FkTopAddressBookCountries.PROJECTION,
				null,
				null,
				FkTopAddressBookCountries.Columns.NUMBER_OF_CONTACTS
						.getName() + " DESC LIMIT 5");
	}

	/******************************************
	 *
	 * onCallRatesLoaded - method to post top countries data to the runnable
	 * to render on UI
	 *
	 * @param loader
	 * @param cursor
	 ******************************************/
	public void onCallRatesLoaded(final Loader<Cursor> loader, final Cursor cursor) {
		// The row count is read here and passed along with the cursor to the runnable.
		if (loader.getId() ==
				1) {
			int count = cursor.getCount();
			runOnUiThread(new CallRatesCursorRunnable(FkCallRatesActivity.this,
					count, cursor));
		}
	}

	/*******************************************
	 *
	 * onLoaderReset - callback for loader resetting
	 *
	 * @param loader
	 ******************************************/
	@Override
	public void onLoaderReset(Loader loader) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.from_country:
			// The two request codes tell onActivityResult which side, from or to, the chosen
			// country fills.
			startActivityForResult(new Intent(FkCallRatesActivity.this,
					FkCountriesActivity.class), appHelper.firstCode);
			break;

		case R.id.to_country:
			startActivityForResult(new Intent(FkCallRatesActivity.this,
					FkCountriesActivity.class), appHelper.secondCode);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is applied only when its code equals appHelper.defaultCode; any other result
		// leaves the pair as it was. The flag comes from the drawable named "iso_" plus the
		// lower-cased ISO, so "US" looks up drawable/iso_us. When no such drawable exists,
		// getIdentifier returns 0 and no icon is shown.
		if (requestCode == appHelper.firstCode) {
			if (resultCode == appHelper.defaultCode) {
				fromCountryView.setText(data.getStringExtra("name"));
				fromCountryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResources().getIdentifier("drawable/iso_" +data.getStringExtra("iso").toLowerCase(), null, getPackageName()), 0);
				fromIso=data.getStringExtra("iso");
				updateCombinedRate();
			}
		} else if (requestCode == appHelper.secondCode) {
			if (resultCode == appHelper.defaultCode) {
				toCountryView.setText(data.getStringExtra("name"));
				toCountryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResources().getIdentifier("drawable/iso_" + data.getStringExtra("iso").toLowerCase(), null, getPackageName()), 0);
				toIso=data.getStringExtra("iso");
				updateCombinedRate();
			}
		}
	}

	// recomputes the combined rate for the selected countries
	public void updateCombinedRate(){
		double fromLiveCallRate=0;
		double toLiveCallRate=0;

		// The argument carries no wildcard, so "like" is compared with the whole ISO value.
		String liveCallRateSelection= FkLiveCallRates.Columns.COUNTRY_ISO.getName()+" like ? ";

		// The stored dollar rate is used only when this side is the user's own country and that
		// rate is not -1. Otherwise the live-rate table is queried, and the side stays 0 when no
		// row matches.
		if(fromIso.toUpperCase().equalsIgnoreCase(appHelper.getCountryIso(FkCallRatesActivity.this))
				&& appHelper.getDollarRate(FkCallRatesActivity.this)!=-1)
			fromLiveCallRate=appHelper.getDollarRate(FkCallRatesActivity.this);
		else{
			Cursor fromLiveCallRateCursor = getContentResolver().query(
					FkLiveCallRates.CONTENT_URI,
					FkLiveCallRates.PROJECTION, liveCallRateSelection,
					new String[] { fromIso }, null);
			// The column is read only when the cursor has a row, so an unknown ISO adds 0 to the
			// sum.
			fromLiveCallRateCursor.moveToFirst();
			if (fromLiveCallRateCursor.getCount() > 0) {
				fromLiveCallRate = fromLiveCallRateCursor
						.getDouble(fromLiveCallRateCursor
								.getColumnIndex(FkLiveCallRates.Columns.CALL_RATE
										.getName()));
			}
			appHelper.closeCursor(fromLiveCallRateCursor);
		}

		if(toIso.toUpperCase().equalsIgnoreCase(appHelper.getCountryIso(FkCallRatesActivity.this))
				&& appHelper.getDollarRate(FkCallRatesActivity.this)!=-1)
			toLiveCallRate=appHelper.getDollarRate(FkCallRatesActivity.this);
		else{
			Cursor toLiveCallRateCursor = getContentResolver().query(
					FkLiveCallRates.CONTENT_URI,
					FkLiveCallRates.PROJECTION, liveCallRateSelection,
					new String[] { toIso }, null);
			toLiveCallRateCursor.moveToFirst();
			if (toLiveCallRateCursor.getCount() > 0) {
				toLiveCallRate = toLiveCallRateCursor
						.getDouble(toLiveCallRateCursor
								.getColumnIndex(FkLiveCallRates.Columns.CALL_RATE
										.getName()));
			}
			appHelper.closeCursor(toLiveCallRateCursor);
		}

		// For example, from 0.02 plus to 0.30 gives 0.32, which a non-91 user sees in the cent
		// branch.
		double combinedRate=fromLiveCallRate+toLiveCallRate;

		// The country code here comes from UserStorage's present user, not from appHelper. The
		// below-1 test looks at the raw sum before any margin, so a margin that lifts the value
		// above 1 still shows in cents, and a sum of 1.5 shows in dollars.
		if (UserStorage.getInstance(FkCallRatesActivity.this)
				.getPresentUser().user.country_code
				.equalsIgnoreCase("91"))
			combinedRateView.setText(getResources().getString(
					R.string.rs)
					+ " " + appHelper.formatTwoDecimals(appHelper
							.getRupeesWithMargin(FkCallRatesActivity.this,
									combinedRate)));
		else if (combinedRate < 1){
			appHelper
					.logError(
							logTag,
							"update rate cents");
			combinedRateView.setText(getResources()
					.getString(R.string.cent)
					+ " "
					+ appHelper.formatTwoDecimals(appHelper
							.toPercent(appHelper
									.applyProfitMargin(
											FkCallRatesActivity.this,
											combinedRate))));
		}

		else{
			appHelper
					.logError(
							logTag,
							"update rate dollars");
			combinedRateView
					.setText("$"
							+ " "
							+ appHelper.formatTwoDecimals(appHelper
									.applyProfitMargin(
											FkCallRatesActivity.this,
											combinedRate)));
		}
	}

	/**
	 * Sets the default pair: from is the user's own country, to is "US". The rate and display
	 * rules mirror updateCombinedRate.
	 */
	public void loadInitialCountries(){
		double fromLiveCallRate=0;
		double toLiveCallRate=0;

		String fromSelection= FkCountries.Columns.COUNTRY_ISO.getName()+" like ? ";
		String fromLiveCallRateSelection= FkLiveCallRates.Columns.COUNTRY_ISO.getName()+" like ? ";

		// Unlike updateCombinedRate, there is no ISO comparison here, because the from country is always
		// the user's own. The stored rate is used whenever it is not -1.
		if(appHelper.getDollarRate(FkCallRatesActivity.this)!=-1)
			fromLiveCallRate=appHelper.getDollarRate(FkCallRatesActivity.this);
		else{
			Cursor fromLiveCallRateCursor = getContentResolver().query(
					FkLiveCallRates.CONTENT_URI,
					FkLiveCallRates.PROJECTION, fromLiveCallRateSelection,
					new String[] { appHelper.getCountryIso(FkCallRatesActivity.this) }, null);
			fromLiveCallRateCursor.moveToFirst();
			if (fromLiveCallRateCursor.getCount() > 0) {
				fromLiveCallRate = fromLiveCallRateCursor
						.getDouble(fromLiveCallRateCursor
								.getColumnIndex(FkLiveCallRates.Columns.CALL_RATE
										.getName()));
			}
			appHelper.closeCursor(fromLiveCallRateCursor);
		}

		// Looks up the user's own country by ISO. If no row matches, the name stays empty and
		// fromIso keeps its previous value.
		Cursor fromCursor = getContentResolver().query(
				FkCountries.CONTENT_URI,
				FkCountries.PROJECTION,
				fromSelection,
				new String[] { appHelper.getCountryIso(FkCallRatesActivity.this) }, null);
		fromCursor.moveToFirst();

		String fromCountryName = "";

		if (fromCursor.getCount() > 0) {
			fromCountryName = fromCursor
					.getString(fromCursor
							.getColumnIndex(FkCountries.Columns.COUNTRY_NAME
									.getName()));
			fromIso = fromCursor
					.getString(fromCursor
							.getColumnIndex(FkCountries.Columns.COUNTRY_ISO
									.getName()));
		}
		appHelper.closeCursor(fromCursor);
		fromCountryView.setText(fromCountryName);
		fromCountryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResources().getIdentifier("drawable/iso_" +fromIso.toLowerCase(), null, getPackageName()), 0);

		String toSelection= FkCountries.Columns.COUNTRY_ISO.getName()+" like ? ";
		String toLiveCallRateSelection= FkLiveCallRates.Columns.COUNTRY_ISO.getName()+" like ? ";

		// The "US" side always reads the live-rate table, without the stored dollar-rate shortcut
		// used on the from side, and stays 0 when no row exists.
		Cursor toLiveCallRateCursor = getContentResolver().query(
				FkLiveCallRates.CONTENT_URI,
				FkLiveCallRates.PROJECTION, toLiveCallRateSelection,
				new String[] { "US" }, null);
		toLiveCallRateCursor.moveToFirst();
		if (toLiveCallRateCursor.getCount() > 0) {
			toLiveCallRate = toLiveCallRateCursor
					.getDouble(toLiveCallRateCursor
							.getColumnIndex(FkLiveCallRates.Columns.CALL_RATE
									.getName()));
		}
		appHelper.closeCursor(toLiveCallRateCursor);

		// toIso is set from the matched row, so the flag name and later rate lookups use the ISO
		// exactly as the country table stores it.
		Cursor toCursor = getContentResolver().query(
				FkCountries.CONTENT_URI,
				FkCountries.PROJECTION,
				toSelection,
				new String[] { "US" }, null);
		toCursor.moveToFirst();

		String toCountryName = "";

		if (toCursor.getCount() > 0) {
			toCountryName = toCursor
					.getString(toCursor
							.getColumnIndex(FkCountries.Columns.COUNTRY_NAME
									.getName()));
			toIso = toCursor
					.getString(toCursor
							.getColumnIndex(FkCountries.Columns.COUNTRY_ISO
									.getName()));
		}
		appHelper.closeCursor(toCursor);
		toCountryView.setText(toCountryName);
		toCountryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResources().getIdentifier("drawable/iso_" +toIso.toLowerCase(), null, getPackageName()), 0);

		// The same display rules as updateCombinedRate apply, e.g. a sum of 0.45 is below 1 and shows in
		// cents for users outside 91.
		double combinedRate=fromLiveCallRate+toLiveCallRate;

		if (UserStorage.getInstance(FkCallRatesActivity.this)
				.getPresentUser().user.country_code
				.equalsIgnoreCase("91"))
			combinedRateView.setText(getResources().getString(
					R.string.rs)
					+ " " + appHelper.formatTwoDecimals(appHelper
							.getRupeesWithMargin(FkCallRatesActivity.this,
									combinedRate)));
		else if (combinedRate < 1)
			combinedRateView.setText(getResources()
					.getString(R.string.cent)
					+ " "
					+ appHelper.formatTwoDecimals(appHelper
							.toPercent(appHelper
									.applyProfitMargin(
											FkCallRatesActivity.this,
											combinedRate))));
		else
			combinedRateView
					.setText("$"
							+ " "
							+ appHelper.formatTwoDecimals(appHelper
									.applyProfitMargin(
											FkCallRatesActivity.this,
											combinedRate)));
	}

}
