/*
 * Lets the user buy call credit, either by tapping a stored offer or by typing an amount, and
 * hands the payment to the Paytm SDK. Offers come from a provider table. If that table is empty
 * and the network is up, fetchOffers registers a CreditReceiver whose listener is this activity
 * and starts the background service; otherwise loader 1 reads the table and posts the cursor to a
 * UI runnable. Both purchase paths fill selectedAmount and creditAmount, then call
 * requestPurchase. For country codes other than 91, requestPurchase converts the charge from
 * dollars to rupees before startPaytmPayment builds the order.
 */
package com.fk.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.app.fk.R;
import com.fk.HomeUpActivity;
import com.fk.analytics.Analytics;
import com.fk.callbacks.OnTextReceivedListener;
import com.fk.db.data.provider.FkContent.FkBuyCreditsOfferLists;
import com.fk.db.rates.RateStats;
import com.fk.receivers.CreditReceiver;
import com.fk.services.FkBackgroundService;
import com.fk.ui.BuyCreditOfferAdapter;
import com.fk.util.FkUtils;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

@SuppressWarnings("rawtypes")
public class FkBuyCreditsActivity extends HomeUpActivity implements
		LoaderManager.LoaderCallbacks, View.OnClickListener,
		AdapterView.OnItemClickListener, OnTextReceivedListener {

	private static final String logTag = FkBuyCreditsActivity.class
			.getSimpleName();

	private ListView offerList;
	EditText amountField;
	BuyCreditOfferAdapter offerAdapter;
	private Button buyButton;
	/**
	 * A value of -1 means no amount has been chosen. Otherwise this is the amount charged: in the
	 * user's currency when set, and in rupees once requestPurchase has converted a non-91 value in
	 * place.
	 */
	double selectedAmount = -1;
	/**
	 * This is the amount logged as credited to the user. It uses the same -1 marker, and only
	 * onItemClick and the typed-amount path set it.
	 */
	double creditAmount = -1;
	private BroadcastReceiver offersReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_credits);

		setActionBarTitle(getResources().getString(R.string.ab_buy_credits));

		offerList = (ListView) findViewById(R.id.buy_credit_offer_list);
		amountField = (EditText) findViewById(R.id.credit_amount);
		buyButton = (Button) findViewById(R.id.buy);

		// Only country code 91 gets the rupee hint; every other code is prompted in dollars.
		if (appHelper.getCountryCode(FkBuyCreditsActivity.this)
				.equalsIgnoreCase("91"))
			amountField.setHint(getResources().getString(
					R.string.amount_in_rupees));
		else
			amountField.setHint(getResources().getString(
					R.string.amount_in_dollars));

		buyButton.setOnClickListener(this);
		offerList.setOnItemClickListener(this);

		amountField.setOnEditorActionListener(new BuyCreditsEditorListener(this));

		offerAdapter = new BuyCreditOfferAdapter(FkBuyCreditsActivity.this);

		offerList.setAdapter(offerAdapter);

		// The cursor is opened only to count rows and is closed at once. The count alone decides
		// whether to fetch offers or load them.
		Cursor offerCursor = getContentResolver().query(
				FkBuyCreditsOfferLists.CONTENT_URI,
				FkBuyCreditsOfferLists.PROJECTION, null, null, null);
		int offerCursorCount = offerCursor.getCount();
		appHelper.closeCursor(offerCursor);
		appHelper.logError(logTag, "count = " + offerCursorCount);

		// An empty table triggers a fetch when online, or a no-internet toast when offline. A
		// table with rows starts loader 1, whose callbacks fill the list.
		if (offerCursorCount == 0) {
			if (FkUtils.isNetworkAvailable(FkBuyCreditsActivity.this))
				fetchOffers();
			else
				FkUtils.showToast(FkBuyCreditsActivity.this, getResources()
						.getString(R.string.no_internet));
		} else
			getSupportLoaderManager().initLoader(1, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackScreen("Buy Credits");

		// selectedAmount changes from -1 only after the user picked or typed an amount, so credits
		// are synced only when a purchase was attempted here and the network is up.
		if (selectedAmount != -1
				&& FkUtils.isNetworkAvailable(FkBuyCreditsActivity.this))
			syncUserCredits();
	}

	@Override
	public void onPause() {
		// Ends the analytics session before the superclass pause runs.
		Analytics.endSession();
		super.onPause();
	}

	/******************************************
	 *
	 * fetchOffers - method to register the offers receiver and start the
	 * background service fetching the offer list
	 *
	 ******************************************/
	public void fetchOffers() {
		appHelper.logError(logTag, "initTask");

		// Listens for both the fetched and the loaded offer actions; the CreditReceiver passes
		// what it receives on to onTextReceived.
		IntentFilter creditFilter = new IntentFilter();

		creditFilter.addAction("com.fk.OFFER_LIST_DATA_FETCHED");
		creditFilter.addAction("com.fk.OFFER_LIST_DATA_LOADED");

		offersReceiver = new CreditReceiver();

		((CreditReceiver) offersReceiver).setListener(FkBuyCreditsActivity.this);

		// The receiver is registered locally, so it hears only broadcasts sent inside the app. It
		// stays registered until onDestroy unregisters it.
		LocalBroadcastManager.getInstance(FkBuyCreditsActivity.this)
				.registerReceiver(offersReceiver, creditFilter);

		// Starts FkBackgroundService with ACTION_SYNC and the value 1 under
		// BACKGROUND_SERVICE_KEY.
		Intent intent = new Intent(Intent.ACTION_SYNC, null,
				FkBuyCreditsActivity.this, FkBackgroundService.class);
		intent.putExtra(FkBackgroundService.BACKGROUND_SERVICE_KEY, 1);
		startService(intent);
	}

	/**
	 * Code 1 is used after an offer tap, once onItemClick has set both amounts. Code 2 is used by
	 * the buy button and reads the typed amount. Any other code does nothing.
	 */
	public void requestPurchase(final int requestCode) {

		switch (requestCode) {
		case 1:

			appHelper.logError(logTag, "transactionAmount = " + selectedAmount);
			appHelper.logError(logTag, "amountToBeCreditedToUser = "
					+ creditAmount);

			// For example, a non-91 user tapping an offer whose averageRate is 5 is charged
			// convertDollarsToRupees(5), which replaces selectedAmount. A 91 user is charged
			// minRate unchanged.
			if (selectedAmount != -1) {
				if (!appHelper.getCountryCode(FkBuyCreditsActivity.this)
						.equalsIgnoreCase("91"))
					selectedAmount = appHelper.convertDollarsToRupees(
							FkBuyCreditsActivity.this, selectedAmount);

				if (FkUtils.isNetworkAvailable(FkBuyCreditsActivity.this))
					startPaytmPayment(String.valueOf(selectedAmount));
				else
					FkUtils.showToast(FkBuyCreditsActivity.this, getResources()
							.getString(R.string.no_internet));
			} else
				FkUtils.showToast(FkBuyCreditsActivity.this,
						"Pick a credit amount or enter amount");
			break;

		case 2:

			// Both amounts start equal to the typed value; only selectedAmount may be converted
			// afterwards. Text that is not a number is refused with a message.
			if (!TextUtils.isEmpty(amountField.getText().toString().trim())) {
				try {
					selectedAmount = Double.parseDouble(amountField.getText()
							.toString().trim());
				} catch (NumberFormatException notANumber) {
					FkUtils.showToast(FkBuyCreditsActivity.this, "Enter a valid amount");
					break;
				}
				// This parse cannot throw, because the same trimmed text was just parsed above.
				creditAmount = Double.parseDouble(amountField.getText()
						.toString().trim());

				appHelper.logError(logTag, "transactionAmount = "
						+ selectedAmount);
				appHelper.logError(logTag, "amountToBeCreditedToUser = "
						+ creditAmount);

				// A typed value of -1 equals the unset marker, so this branch is skipped and no
				// message is shown.
				if (selectedAmount != -1) {
					if (!appHelper.getCountryCode(FkBuyCreditsActivity.this)
							.equalsIgnoreCase("91"))
						selectedAmount = appHelper.convertDollarsToRupees(
								FkBuyCreditsActivity.this,
								selectedAmount);

					if (FkUtils.isNetworkAvailable(FkBuyCreditsActivity.this))
						startPaytmPayment(String.valueOf(selectedAmount));
					else
						FkUtils.showToast(FkBuyCreditsActivity.this,
								getResources().getString(R.string.no_internet));
				}
			} else
				FkUtils.showToast(FkBuyCreditsActivity.this,
						"Pick a credit amount or enter amount");
			break;

		default:
			break;
		}
	}

	/**
	 * The amount arrives as String.valueOf of a double, so 100 is sent as "100.0". Any exception
	 * from trustAllCertificates is printed and ignored, and the payment still goes ahead.
	 */
	public void startPaytmPayment(final String amount) {

		try {
			trustAllCertificates();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		PaytmPGService service = PaytmPGService.getProductionService();

		// Every merchant and order setting is read from tracker.loadPaymentConfig(), which is
		// called again for each field.
		PaytmMerchant merchant = new PaytmMerchant(tracker.loadPaymentConfig().paymentGenerationUrl,
				tracker.loadPaymentConfig().paymentValidationUrl);
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("REQUEST_TYPE", "DEFAULT");
		// A new unique id is generated on each call, so every attempt is sent as a separate order.
		paramMap.put("ORDER_ID", appHelper.generateUniqueId(FkBuyCreditsActivity.this));
		paramMap.put("MID", tracker.loadPaymentConfig().merchant);
		paramMap.put("CUST_ID", appHelper.getUserTag(FkBuyCreditsActivity.this));
		paramMap.put("CHANNEL_ID", tracker.loadPaymentConfig().channel);
		paramMap.put("INDUSTRY_TYPE_ID", tracker.loadPaymentConfig().industry);
		paramMap.put("WEBSITE", tracker.loadPaymentConfig().website);
		paramMap.put("TXN_AMOUNT", amount);
		// The present user and its user field are dereferenced without checks, so a signed-in user
		// must exist before a purchase starts.
		paramMap.put("EMAIL", userSession.getPresentUser().user.email);
		paramMap.put("MOBILE_NO", userSession.getPresentUser().user.mobile_number);
		paramMap.put("THEME", tracker.loadPaymentConfig().theme);

		PaytmOrder order = new PaytmOrder(paramMap);

		service.initialize(order, merchant, null);

		// The outcome of the payment is reported to a BuyCreditsPaymentCallback that holds this
		// activity.
		service.startPaymentTransaction(FkBuyCreditsActivity.this, false,
				false, new BuyCreditsPaymentCallback(FkBuyCreditsActivity.this));
	}

	@Override
	public void onTextReceived(String updateString) {
		// The update string is handed to the UI thread, so this works whatever thread the receiver
		// calls from.
		runOnUiThread(new BuyCreditsLoaderRunnable(FkBuyCreditsActivity.this,
				updateString));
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
		// Reads the whole offer table with no filter or sort order, so the list follows the
		// provider's row order.
		return new CursorLoader(this,
				FkBuyCreditsOfferLists.CONTENT_URI,
				FkBuyCreditsOfferLists.PROJECTION, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onOffersLoaded(loader, (Cursor) data);
	}

	/******************************************
	 *
	 * onOffersLoaded - method to post offers data to the runnable to render on UI
	 *
	 * @param loader
	 * @param cursor
	 ******************************************/
	public void onOffersLoaded(Loader<Cursor> loader, Cursor cursor) {
		// Only loader id 1 is started in this class, so cursors from any other id are ignored.
		if (loader.getId() == 1)
			runOnUiThread(new BuyCreditsCursorRunnable(
					FkBuyCreditsActivity.this, cursor));

	}

	/******************************************
	 *
	 * onLoaderReset - callback for loader resetting
	 *
	 * @param loader
	 ******************************************/
	@Override
	public void onLoaderReset(Loader loader) {
	}

	/******************************************
	 *
	 * onClick - callback to manage click event on button
	 *
	 * @param v
	 ******************************************/
	@Override
	public void onClick(View v) {
		// Only the buy button is handled, and it always takes the typed-amount path.
		switch (v.getId()) {
		case R.id.buy:
			requestPurchase(2);
			break;

		default:
			break;
		}
	}

	/*******************************************
	 *
	 * onItemClick - callback to manage click event on listview item
	 *
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 ******************************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's cursor is moved to the tapped row before being read, so the list position
		// maps straight to a cursor row.
		offerAdapter.getCursor().moveToPosition(position);
		Cursor cursor = offerAdapter.getCursor();
		RateStats offer = appHelper.cursorToCreditOffer(cursor);

		// The fields are used as they stand. Users with code 91 are charged minRate and credited
		// maxRate; all others are charged averageRate and credited totalRate.
		if (appHelper.getCountryCode(FkBuyCreditsActivity.this)
				.equalsIgnoreCase("91")) {
			selectedAmount = offer.minRate;
			creditAmount = offer.maxRate;
		} else {
			selectedAmount = offer.averageRate;
			creditAmount = offer.totalRate;
		}

		requestPurchase(1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver exists only if fetchOffers ran, which happens when the offer table was empty
		// and the network was up.
		if (offersReceiver != null)
			LocalBroadcastManager.getInstance(FkBuyCreditsActivity.this)
					.unregisterReceiver(offersReceiver);
	}

	/**
	 * Builds an "SSL" context from default key and trust managers and installs its socket factory
	 * as the process-wide default for HttpsURLConnection. This affects every HttpsURLConnection
	 * the app opens afterwards, not only the payment. Both declared exceptions come from
	 * getInstance and init.
	 */
	public void trustAllCertificates() throws KeyManagementException,
			NoSuchAlgorithmException {
		// uses the platform's default certificate and hostname checks
		final SSLContext sslContext = SSLContext.getInstance("SSL");

		sslContext.init(null, null, new SecureRandom());

		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
	}
}
