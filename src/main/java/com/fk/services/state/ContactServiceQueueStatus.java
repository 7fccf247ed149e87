package com.fk.services.state;

import com.fk.rest.request.model.ApiNonNativeCallRates;
import com.fk.rest.response.model.CollectCountries;
import com.fk.rest.response.model.CollectLiveCallRates;
import com.fk.rest.response.model.HandleNativeCallRates;
import com.fk.rest.response.model.HandleNonNativeCallRates;

/*
 * State of the contacts sync run by FkContactsService, kept as JSON under its extraKey: a flag per
 * step, the flags that make a step run again, and the server data the load steps read.
 */
public class ContactServiceQueueStatus {

	/**
	 * Each step sets its flag when it succeeds and clears it when it fails.
	 */
	public boolean countriesFetched;
	public boolean countriesLoaded;

	public boolean callRatesFetched;
	public boolean callRatesLoaded;

	public boolean defaultsFetched;

	public boolean nativeRatesFetched;
	public boolean nativeRatesLoaded;

	public boolean contactsLoaded;

	public boolean nonNativeFetched;
	public boolean nonNativePosted;
	public boolean nonNativeUpdated;

	/**
	 * Set when the server reports changed data. While FkUtils.permissionGranted is set, the step
	 * runs again and clears its flag once done.
	 */
	public boolean callRatesModified;
	public boolean nativeRatesModified;
	public boolean nonNativeModified;
	public boolean nonNativePostModified;
	public boolean nonNativeUpdateModified;

	/**
	 * Number of status broadcasts expected from the steps marked to run again.
	 */
	public int totalUpdates;

	public CollectCountries collectCountries;
	public CollectLiveCallRates collectLiveCallRates;
	public HandleNativeCallRates handleNativeCallRates;
	public ApiNonNativeCallRates nonNativeRates;
	public HandleNonNativeCallRates nonNativeContactsData;

	/**
	 * Counts the broadcasts of a stage marked to run again: 2 for a fetch and load, 3 for the
	 * non-native fetch, post and update.
	 */
	public void markRetryStage(int stage) {
		totalUpdates += stage;
	}

	public void clearRetryFlags() {
		callRatesModified = false;
		nativeRatesModified = false;
		nonNativeModified = false;
		nonNativePostModified = false;
		nonNativeUpdateModified = false;
		totalUpdates = 0;
	}

	/** Countries and live call rates are loaded. */
	public boolean isInitialised() {
		return countriesLoaded && callRatesLoaded;
	}

	/** Defaults and native call rates are in place for the contacts to be rated. */
	public boolean isDataPrepared() {
		return defaultsFetched && nativeRatesFetched && nativeRatesLoaded;
	}

	/** Contacts are loaded and the non-native ones carry the server's rates. */
	public boolean isSetupComplete() {
		return contactsLoaded && nonNativeFetched && nonNativePosted && nonNativeUpdated;
	}

	public boolean isDataSynced() {
		return isDataPrepared() && isSetupComplete();
	}
}
