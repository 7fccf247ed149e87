/*
 * Hosts CountriesFragment so the user can pick a country; FkCallRatesActivity starts this screen
 * with a request code. The fragment is added only on first creation, because after a recreation
 * the fragment manager restores the existing one. onAttachFragment keeps a reference to the
 * fragment in both cases. The home button acts as back, and this class itself sets no result.
 */
package com.fk.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.app.fk.R;
import com.fk.HomeUpActivity;
import com.fk.analytics.Analytics;
import com.fk.fragments.CountriesFragment;

public class FkCountriesActivity extends HomeUpActivity {

	private CountriesFragment countriesFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_countries);

		setActionBarTitle(getResources()
				.getString(R.string.ab_select_country));

		// Adding the fragment again after a recreation would stack a second copy under the
		// "all_countries" tag.
		if (savedInstanceState == null)
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.all_countries_container,
							new CountriesFragment(), "all_countries").commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackScreen("Countries");
	}

	@Override
	public void onPause() {
		Analytics.endSession();
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/******************************************
	 *
	 * onAttachFragment - callback on fragment attachment to set objects
	 *
	 * @param fragment
	 ******************************************/
	@Override
	public void onAttachFragment(Fragment fragment) {
		// Only a CountriesFragment is kept, so other fragments attached here leave the reference
		// unchanged.
		if (fragment instanceof CountriesFragment) {
			countriesFragment = (CountriesFragment) fragment;
		}
	}
}
