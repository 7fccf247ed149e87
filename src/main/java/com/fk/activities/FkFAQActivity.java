/*
 * Shows frequently asked questions in an expandable list fed from the FkFAQ content provider
 * table. onCreate first counts the stored rows with a one-off query. When there are rows, it
 * starts loader 1, and the CursorLoader result passes through onLoadFinished and populateList to a
 * FaqCursorRunnable on the UI thread. When there are none and a network is up, fetchFaqs registers
 * a local broadcast receiver and starts FkBackgroundService, and text handed to onTextReceived
 * goes to a FaqLoaderRunnable on the UI thread. The receiver field links fetchFaqs with onDestroy,
 * which unregisters it.
 */
package com.fk.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.app.fk.R;
import com.fk.HomeUpActivity;
import com.fk.analytics.Analytics;
import com.fk.callbacks.OnTextReceivedListener;
import com.fk.db.data.provider.FkContent.FkFAQ;
import com.fk.receivers.CreditReceiver;
import com.fk.services.FkBackgroundService;
import com.fk.ui.FkExpandableAdapter;
import com.fk.util.FkUtils;

public class FkFAQActivity extends HomeUpActivity implements LoaderCallbacks, OnTextReceivedListener {
	private static final String logTag = FkFAQActivity.class.getSimpleName();
	ExpandableListAdapter adapter;
	ExpandableListView faqList;
	/**
	 * Starts at -1, a position that no group in an ExpandableListView can have.
	 */
	int expandedGroup = -1;
	
    private BroadcastReceiver receiver;

	
	/**
	 * The raw callback receives an Object, which is cast to Cursor here; populateList then decides
	 * by loader id whether to use it.
	 */
	public void onLoadFinished(Loader loader, Object data) {
		populateList(loader, (Cursor) data);
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitty_faq);
		setActionBarTitle(getResources().getString(R.string.ab_faqs));
        faqList =  (ExpandableListView) findViewById(R.id.faqList);
        adapter = new FkExpandableAdapter(this);
        faqList.setAdapter(adapter);
        // Passing null removes the default group and child indicators.
        faqList.setGroupIndicator(null);
        faqList.setChildIndicator(null);
			faqList.setOnGroupExpandListener(new FaqGroupExpandListener(this));
			// This query only counts rows, and its cursor is closed straight away; the list itself
			// is filled by the loader.
			Cursor faqCursor = getContentResolver().query(FkFAQ.CONTENT_URI, FkFAQ.PROJECTION, null, null, null);
        int faqCount = faqCursor.getCount(); 
        appHelper.closeCursor(faqCursor);
        appHelper.logError(logTag, "count = "+faqCount);
        // nothing stored yet: fetch the FAQs from the background service
        if(faqCount == 0) {
        	if(FkUtils.isNetworkAvailable(this) == true ) {
    			fetchFaqs();
    		}else {
    			FkUtils.showToast(this, getResources().getString(R.string.no_internet));
    		}
        }else {
        	// Id 1 must match the single case handled in populateList, or the loaded cursor is
        	// ignored.
        	getSupportLoaderManager().initLoader(1, null, this);
        }
	}

	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackScreen("FAQs");
	}
	
	
	@Override
	public void onPause() {
		Analytics.clearScreen();
		super.onPause();

	}
	private void fetchFaqs() {
		appHelper.logError(logTag, "initTask");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fk.FAQ_DATA_FETCHED");
        filter.addAction("com.fk.FAQ_DATA_LOADED");
        // The receiver is registered before the service starts, so a broadcast sent soon after is
        // not missed.
        receiver = new CreditReceiver();
        ((CreditReceiver)receiver).setListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        startService(new Intent(Intent.ACTION_SYNC, null,
				this, FkBackgroundService.class)
				.putExtra(FkBackgroundService.BACKGROUND_SERVICE_KEY,
						3));
	}


	public void onLoaderReset(Loader loader) {
	}


	@Override
	public void onTextReceived(String faqString) {
		
		// runOnUiThread runs the runnable at once when already on the UI thread and posts it
		// otherwise, so this callback may arrive on any thread.
		runOnUiThread(new FaqLoaderRunnable(this, faqString));
	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(this, FkFAQ.CONTENT_URI,
                    FkFAQ.PROJECTION, null, null, null);
	}


	public void populateList(Loader<Cursor> loader, final Cursor cursor) {
		// A loader with any id other than 1 falls through and leaves the list unchanged.
		switch (loader.getId()) {
		case 1:

			runOnUiThread(new FaqCursorRunnable(this, cursor));
			
			break;
		}
		
	}
	
	public void onDestroy() {
		super.onDestroy();
		// The receiver is set only when fetchFaqs ran, which happens when the table was empty and
		// the network was up.
		if(receiver != null){
			 LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
		
	}
}
