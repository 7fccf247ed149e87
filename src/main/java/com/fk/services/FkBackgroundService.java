/*
 * Runs the app's background jobs on an IntentService worker thread, one intent at a time, choosing
 * the job from an int extra. The jobs fetch and store the credit offer list and FAQs, record and
 * upload earned credits, record outgoing calls and their state, send credit deductions, fetch
 * credits, reset outgoing contact numbers, import new device contacts and register the GCM id.
 * Fetch-then-store pairs and the move of a call into state 132 chain onward: restartService queues
 * a new intent with the next operation number after saving the shared ServiceQueueStatus to
 * preferences. onCreate restores that status and FkDefaults, whose API URL every network call here
 * uses. Pending flags on local rows (IS_PENDING for earned credits, state 132 for calls) pick what
 * is sent to the server, the updatePendingStatus methods write results back onto those rows in one
 * batch, and outcomes reach the rest of the app as synchronous local broadcasts.
 */
package com.fk.services;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.app.fk.R;
import com.fk.contacts.model.ContactEntry;
import com.fk.contacts.data.ContactCursors;
import com.fk.data.models.FkDefaults;
import com.fk.db.data.provider.FkContent;
import com.fk.gcm.GcmRegistrar;
import com.fk.rest.request.model.ApiAddUserCredit;
import com.fk.rest.request.model.ApiDeductUserCredit;
import com.fk.rest.request.model.ApiGCMRegId;
import com.fk.rest.request.model.ApiGetUserCredits;
import com.fk.rest.response.model.CollectBuyCreditsOfferList;
import com.fk.rest.response.model.CollectFaqs;
import com.fk.rest.response.model.HandleUserCreditDeduction;
import com.fk.services.state.ServiceQueueStatus;
import com.fk.util.FkUtils;
import com.fk.util.Prefs;
import com.fk.util.UserStorage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Background worker for offer lists, FAQs, earned and deducted credits,
 * outgoing call records, device contacts and GCM registration.
 * The operation is chosen by the int extra under BACKGROUND_SERVICE_KEY.
 */

public class FkBackgroundService extends IntentService {
	
	/**
	 * Serves as both the log tag and the name passed to IntentService for its worker thread.
	 */
	static final String TAG = FkBackgroundService.class.getSimpleName();

	/* Basic Data Required by the service */
	public static String BACKGROUND_SERVICE_KEY = "backgroundServiceKey";

	/**
	 * Extra keys read by onHandleIntent: the earn mode and the three credit amounts feed operation
	 * 5, and a missing credit extra arrives as -1.
	 */
	public static String EARN_MODE_KEY = "EarnMode";
	public static String CREDIT_VIRTUAL_KEY = "CreditVirtual";
	public static String CREDIT_DOLLAR_KEY = "CreditDollar";
	public static String CREDIT_RUPEE_KEY = "CreditRupee";
	/**
	 * Operation 7 reads the call info as a Gson JSON string of ContactEntry plus the request queue
	 * row id, and operation 8 reads the new call state; missing int extras default to -1.
	 */
	public static String OUTGOING_CALL_INFO_KEY = "OutgoingCallInfo";
	public static String OUTGOING_CALL_REQ_Q_ID_KEY = "OutgoingCallReqQId";
	public static String OUTGOING_CALL_STATE_KEY = "OutgoingCallState";
	public static String OUTGOING_CALL_IS_PENDING_KEY = "OutgoingCallIsPending";

	/**
	 * Obtained in onCreate and used for logging, cursor closing, API service creation and contact
	 * helpers across every operation.
	 */
	FkUtils contentUtils;

	/**
	 * Parsed from the defaults JSON in preferences on each onCreate; supplies the API base URL and
	 * the cOutNo and vOutNo numbers used by resetOutgoingNumbers.
	 */
	private FkDefaults defaults;
	/**
	 * Replaced with a newly built request on each upload that finds pending rows.
	 */
	ApiAddUserCredit pendingCreditRequest = null;
	private ApiDeductUserCredit pendingDeductRequest = null;

	/**
	 * Flags and fetched payloads shared by the fetch and store steps; changes here stay in memory
	 * until saveQueueStatus writes them out.
	 */
	ServiceQueueStatus queueStatus;


	/**
	 * IntentService needs this public no-argument constructor so the system can create the
	 * service.
	 */
	public FkBackgroundService() {
		super(TAG);
		Log.e(TAG,  "In empty contructor");
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// Taken here, not in the constructor: the service has its base context only from onCreate.
		contentUtils = FkUtils.getInstance(this);
		contentUtils.logError(TAG, "In onCreate...");
		// When no saved status exists, a new ServiceQueueStatus starts with its default flags.
		String oldQueueStatusString = Prefs.getServiceQueueStatus(this);
		if(oldQueueStatusString != null) {
			queueStatus = new Gson().fromJson(oldQueueStatusString, ServiceQueueStatus.class);
		}
		else {
			queueStatus = new ServiceQueueStatus();
		}
		// Must be in place before any intent is handled, because the API calls and the contact
		// reset dereference it; onCreate always runs before onHandleIntent.
		defaults = new Gson().fromJson(Prefs.getDefaultsJson(this), FkDefaults.class);
	}


	@Override
	protected void onHandleIntent(Intent intent) {

		// Called on the worker thread, one queued intent at a time, so an operation queued by
		// restartService runs only after the current one returns.
		contentUtils.logError(TAG, "In onHandleIntent... " + intent.getIntExtra(BACKGROUND_SERVICE_KEY, -1));
		// A missing key yields -1, and like any number outside 1 to 13 it matches no case, so the
		// intent does nothing.
		switch (intent.getIntExtra(BACKGROUND_SERVICE_KEY, -1)) {
			case 1:
				fetchBuyCreditsOfferList();
				break;

			case 2:
				storeBuyCreditsOfferList();
				break;

			case 3:
				fetchFaqs();
				break;

			case 4:
				storeFaqs();
				break;

			case 5:
				insertEarnedCredit(intent.getDoubleExtra(CREDIT_VIRTUAL_KEY, -1), intent.getDoubleExtra(CREDIT_DOLLAR_KEY, -1),
						intent.getDoubleExtra(CREDIT_RUPEE_KEY, -1), intent.getStringExtra(EARN_MODE_KEY));
				break;

			case 6:
				uploadPendingEarnedCredits();
				break;

			case 7:
				insertOutgoingCall(new Gson().fromJson(intent.getStringExtra(OUTGOING_CALL_INFO_KEY), ContactEntry.class), intent.getIntExtra(OUTGOING_CALL_REQ_Q_ID_KEY, -1));
				break;

			case 8:
				updateOutgoingCallState(intent.getIntExtra(OUTGOING_CALL_STATE_KEY, -1));
				break;

			case 9:
				deductPendingCredits();
				break;

			case 10:
				fetchUserCredits();
				break;
			case 11:
				resetOutgoingNumbers();
				break;
			case 12:
				updateNewDeviceContacts();
				break;
			case 13:
				registerGcmId();
				break;
		}

	}



	public void fetchBuyCreditsOfferList() {
		// Fetches over the network only the first time; once the flag is set, the stored data is
		// announced and operation 2 is queued to write it into the provider.
		if (!queueStatus.offerListFetched) {
			// The result is handled by BuyCreditsOfferCallback, which receives this service so it
			// can reach its state and methods.
			contentUtils.createApiService(this, defaults.apis.url).getService()
					.getBuyCreditsOfferList(new BuyCreditsOfferCallback(this));
		}
		else {
			sendLocalBroadcast("com.fk.OFFER_LIST_DATA_FETCHED");
			restartService(2);
		}
	}




	public void storeBuyCreditsOfferList() {
		// Inserts only when the list has been fetched but not yet loaded.
		if(!queueStatus.offerListLoaded && queueStatus.offerListFetched) {
			int offerListsize;
			// The offer list comes from the queue status, so a payload must already have been
			// saved there by the fetch step.
			CollectBuyCreditsOfferList tempCollectBuyCreditsOfferList = queueStatus.offerList;
			offerListsize = tempCollectBuyCreditsOfferList.buyCreditOfferList.size();
			for (int i = 0; i < offerListsize; i++) {
				CollectBuyCreditsOfferList.OfferList tempOfferList = tempCollectBuyCreditsOfferList.buyCreditOfferList.get(i);
				ContentValues newValue = new ContentValues();
				newValue.put(FkContent.FkBuyCreditsOfferLists.Columns.ID.getName(), tempOfferList.id);
				newValue.put(FkContent.FkBuyCreditsOfferLists.Columns.CREDIT_IN_RUPEES.getName(), tempOfferList.credit_in_rupees);
				newValue.put(FkContent.FkBuyCreditsOfferLists.Columns.OFFER_IN_RUPEES.getName(), tempOfferList.offer_in_rupees);
				newValue.put(FkContent.FkBuyCreditsOfferLists.Columns.CREDIT_IN_DOLLARS.getName(), tempOfferList.credit_in_dollars);
				newValue.put(FkContent.FkBuyCreditsOfferLists.Columns.OFFER_IN_DOLLARS.getName(), tempOfferList.offer_in_dollars);
				Log.e(TAG, "Inserting OfferList ..." + tempOfferList.id);
				getContentResolver().insert(FkContent.FkBuyCreditsOfferLists.CONTENT_URI, newValue);
			}

			// Counts the whole table, not just the rows inserted here, so the flag is set only on
			// an exact match; for example 5 offers into an empty table gives a count of 5 and
			// marks it loaded.
			Cursor cursor = getContentResolver().query(FkContent.FkBuyCreditsOfferLists.CONTENT_URI, FkContent.FkBuyCreditsOfferLists.PROJECTION, null, null, null);
			int cursorCount = cursor.getCount();
			contentUtils.closeCursor(cursor);
			if(cursorCount == offerListsize) {
				Log.e(TAG, "Loading countries finished ...");
				queueStatus.offerListLoaded = true;
				sendLocalBroadcast("com.fk.OFFER_LIST_DATA_LOADED");
			}
		} else {
			// Reached when the list is not yet fetched or is already loaded, and in both cases the
			// loaded flag is set to false.
			queueStatus.offerListLoaded = false;
		}
	}





	public void fetchFaqs() {
		// Same fetch-once pattern as the offer list, queuing operation 4 to store the FAQs once
		// they are fetched.
		if (!queueStatus.faqsFetched) {
			contentUtils.createApiService(this, defaults.apis.url).getService()
					.getFAQs(new FaqCallback(this));
		}
		else {
			sendLocalBroadcast("com.fk.FAQ_DATA_FETCHED");
			restartService(4);
		}
	}


	public void storeFaqs() {
		// Loads FAQs only after a fetch and only once; the check against the table's total row
		// count works as it does in storeBuyCreditsOfferList.
		if(!queueStatus.faqsLoaded && queueStatus.faqsFetched) {
			int faqListsize;
			CollectFaqs tempCollectFaqs = queueStatus.faqs;
			faqListsize = tempCollectFaqs.FaqList.size();
			for (int i = 0; i < faqListsize; i++) {
				CollectFaqs.faq tempFaq = tempCollectFaqs.FaqList.get(i);
				ContentValues newValue = new ContentValues();
				newValue.put(FkContent.FkFAQ.Columns.ID.getName(), tempFaq.id);
				newValue.put(FkContent.FkFAQ.Columns.QUESTION.getName(), tempFaq.question);
				newValue.put(FkContent.FkFAQ.Columns.ANSWER.getName(), tempFaq.answer);
				Log.e(TAG, "Inserting faq ..." + tempFaq.id);
				getContentResolver().insert(FkContent.FkFAQ.CONTENT_URI, newValue);
			}

			Cursor cursor = getContentResolver().query(FkContent.FkFAQ.CONTENT_URI, FkContent.FkFAQ.PROJECTION, null, null, null);
			int cursorCount = cursor.getCount();
			contentUtils.closeCursor(cursor);
			if(cursorCount == faqListsize) {
				Log.e(TAG, "Loading faq finished ...");
				queueStatus.faqsLoaded = true;
				sendLocalBroadcast("com.fk.FAQ_DATA_LOADED");
			}
		} else {
			queueStatus.faqsLoaded = false;
		}
	}


	/**
	 * Records the credit locally as pending first, so it survives a failed upload, then at once
	 * tries to send every pending credit, including older ones.
	 */
	public void insertEarnedCredit(double creditVirtual, double creditDollar, double creditRupee, String earnMode) {
		ContentValues newValues = new ContentValues();
		newValues.put(FkContent.FkEarnedCreditRecord.Columns.CREDIT_VIRTUAL.getName(), creditVirtual);
		newValues.put(FkContent.FkEarnedCreditRecord.Columns.CREDIT_DOLLAR.getName(), creditDollar);
		newValues.put(FkContent.FkEarnedCreditRecord.Columns.CREDIT_RUPEE.getName(), creditRupee);
		newValues.put(FkContent.FkEarnedCreditRecord.Columns.EARN_MODE.getName(), earnMode);
		// A value of 1 marks the row as not yet sent; uploadPendingEarnedCredits selects on
		// exactly this value.
		newValues.put(FkContent.FkEarnedCreditRecord.Columns.IS_PENDING.getName(), 1);

		contentUtils.logError(TAG, "Inserting earned credit " + creditDollar);

		getContentResolver().insert(FkContent.FkEarnedCreditRecord.CONTENT_URI, newValues);

		uploadPendingEarnedCredits();
	}



	public void uploadPendingEarnedCredits() {
		// Selects rows whose IS_PENDING equals the bound argument "1".
		String SELECTION = FkContent.FkEarnedCreditRecord.Columns.IS_PENDING.getName()  + " =? ";

		Cursor cursor = getContentResolver().query(FkContent.FkEarnedCreditRecord.CONTENT_URI, FkContent.FkEarnedCreditRecord.PROJECTION,
				SELECTION, new String[] {String.valueOf(1)}, null);

		int rows = cursor.getCount();
		// With nothing pending, the cursor is closed and no request is built or sent.
		if(rows <= 0) {
			contentUtils.closeCursor(cursor);
			Log.e("deduct", "No pending earned credits to update");
			return;
		}

		Log.e("deduct", "Updating credits for : " + rows);
		pendingCreditRequest = new ApiAddUserCredit();
		ApiAddUserCredit.AddUserCredit creditEntry;

		UserStorage storage = UserStorage.getInstance(this);
		// The request carries the present user's token; this assumes a user is stored.
		pendingCreditRequest.token = storage.getPresentUser().user.fk_token;

		// Adds one request entry per pending row, carrying the local row id so the reply can be
		// matched back by updatePendingStatusOfEarnedCredits.
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			creditEntry = pendingCreditRequest.new AddUserCredit();
			creditEntry.id = cursor.getInt(cursor.getColumnIndex(FkContent.FkEarnedCreditRecord.Columns.ID.getName()));
			creditEntry.credit_virtual = cursor.getDouble(cursor.getColumnIndex(FkContent.FkEarnedCreditRecord.Columns.CREDIT_VIRTUAL.getName()));
			creditEntry.credit_dollar = cursor.getDouble(cursor.getColumnIndex(FkContent.FkEarnedCreditRecord.Columns.CREDIT_DOLLAR.getName()));
			creditEntry.credit_rupee = cursor.getDouble(cursor.getColumnIndex(FkContent.FkEarnedCreditRecord.Columns.CREDIT_RUPEE.getName()));
			creditEntry.earn_mode = cursor.getString(cursor.getColumnIndex(FkContent.FkEarnedCreditRecord.Columns.EARN_MODE.getName()));
			pendingCreditRequest.addUserCredits.add(creditEntry);
		}

		contentUtils.closeCursor(cursor);

		// The reply is handled by CreditAdditionCallback, which is given this service.
		if(pendingCreditRequest != null)
			contentUtils.createApiService(this, defaults.apis.url).getService()
					.addUserCredit(pendingCreditRequest, new CreditAdditionCallback(this));
	}


	public void insertOutgoingCall(ContactEntry contactEntry, int reqQueueRowId) {
		// Saves the current call id under "OutgoingFreekall" and stamps the same id into FK_ID,
		// which updateOutgoingCallState later uses to find this row.
		Prefs.putInt(this, "OutgoingFreekall", Prefs.getFreekallId(this));
		ContentValues newValues = new ContentValues();
		newValues.put(FkContent.FkOutgoingCalls.Columns.FK_ID.getName(), Prefs.getFreekallId(this));
		newValues.put(FkContent.FkOutgoingCalls.Columns.NAME.getName(), contactEntry.name);
		newValues.put(FkContent.FkOutgoingCalls.Columns.NUMBER.getName(), contactEntry.number);
		newValues.put(FkContent.FkOutgoingCalls.Columns.COUNTRY_CODE.getName(), contactEntry.countryCode);
		newValues.put(FkContent.FkOutgoingCalls.Columns.COUNTRY_ISO.getName(), contactEntry.countryIso);
		newValues.put(FkContent.FkOutgoingCalls.Columns.CONTACT_ID.getName(), contactEntry.contactId);
		// Stores request mode 1 and starting state 131, with deduction not yet pending; the call
		// time is the current epoch milliseconds.
		newValues.put(FkContent.FkOutgoingCalls.Columns.REQUEST_MODE.getName(), 1);
		newValues.put(FkContent.FkOutgoingCalls.Columns.STATE.getName(), 131);
		newValues.put(FkContent.FkOutgoingCalls.Columns.CALLED_AT.getName(), Calendar.getInstance().getTimeInMillis());
		newValues.put(FkContent.FkOutgoingCalls.Columns.REQUEST_QUEUE_ROW_ID.getName(), reqQueueRowId);
		newValues.put(FkContent.FkOutgoingCalls.Columns.IS_DEDUCTION_PENDING.getName(), 0);

		getContentResolver().insert(FkContent.FkOutgoingCalls.CONTENT_URI, newValues);

		Log.e("deduct", "In insert outgoing call...");
		// Dumps the entire outgoing-calls table to the log after the insert.
		Cursor cursor = getContentResolver().query(FkContent.FkOutgoingCalls.CONTENT_URI, FkContent.FkOutgoingCalls.PROJECTION, null, null, null);
		Log.e("deduct", DatabaseUtils.dumpCursorToString(cursor));
		contentUtils.closeCursor(cursor);
	}


	/**
	 * Updates every row whose FK_ID equals the current call id in preferences, so the id must
	 * still be the one stored by insertOutgoingCall.
	 */
	public void updateOutgoingCallState(int state) {
		contentUtils.logError(TAG, "Updating outgoing call record to state " + state);
		ContentValues updateValue = new ContentValues();
		updateValue.put(FkContent.FkOutgoingCalls.Columns.STATE.getName(), state);
		// State 132 marks the call as awaiting credit deduction
		if(state == 132)
			updateValue.put(FkContent.FkOutgoingCalls.Columns.IS_DEDUCTION_PENDING.getName(), 1);
		else
			updateValue.put(FkContent.FkOutgoingCalls.Columns.IS_DEDUCTION_PENDING.getName(), 0);

		// Selection binds the call id as a string against FK_ID.
		getContentResolver().update(FkContent.FkOutgoingCalls.CONTENT_URI, updateValue, FkContent.FkOutgoingCalls.Columns.FK_ID.getName() + "=?",
									new String[] {String.valueOf(Prefs.getFreekallId(this))});

		Log.e("deduct", "In update outgoing call...");
		Cursor cursor = getContentResolver().query(FkContent.FkOutgoingCalls.CONTENT_URI, FkContent.FkOutgoingCalls.PROJECTION, null, null, null);
		Log.e("deduct", DatabaseUtils.dumpCursorToString(cursor));
		contentUtils.closeCursor(cursor);

		// Moving into state 132 queues operation 9, which sends deductions for all rows in that
		// state.
		if(state == 132)
			restartService(9);
	}


	public void deductPendingCredits() {
		// Picks rows by STATE equal to 132, not by the IS_DEDUCTION_PENDING column.
		String SELECTION = FkContent.FkOutgoingCalls.Columns.STATE.getName() + "=?";

		Cursor cursor = getContentResolver().query(FkContent.FkOutgoingCalls.CONTENT_URI, FkContent.FkOutgoingCalls.PROJECTION,
													SELECTION, new String[] {String.valueOf(132)},
													null);
		cursor.moveToFirst();

		Cursor cursor1 = getContentResolver().query(FkContent.FkOutgoingCalls.CONTENT_URI, FkContent.FkOutgoingCalls.PROJECTION, null, null, null);
		Log.e("deduct", DatabaseUtils.dumpCursorToString(cursor1));
		contentUtils.closeCursor(cursor1);

		// With no calls in state 132, the cursor is closed and nothing is sent.
		if(cursor.getCount() <= 0) {
			contentUtils.closeCursor(cursor);
			Log.e("deduct", "No pending outgoing calls");
			return;
		}

		Log.e("deduct", "In deductUserCredit...");
		Cursor cursor2 = getContentResolver().query(FkContent.FkOutgoingCalls.CONTENT_URI, FkContent.FkOutgoingCalls.PROJECTION, null, null, null);
		Log.e("deduct", DatabaseUtils.dumpCursorToString(cursor2));
		contentUtils.closeCursor(cursor2);

		pendingDeductRequest = new ApiDeductUserCredit();
		ApiDeductUserCredit.RequestQueueRow requestQueueRow;

		UserStorage storage = UserStorage.getInstance(this);
		pendingDeductRequest.token = storage.getPresentUser().user.fk_token;

		// Each entry pairs the local row id with its request queue row id;
		// updatePendingStatusOfOutgoingCalls matches rows on this same pair.
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			contentUtils.logError(TAG, "Deducting user credit for " + cursor.getColumnIndex(FkContent.FkOutgoingCalls.Columns.ID.getName()));
			requestQueueRow = pendingDeductRequest.new RequestQueueRow();
			requestQueueRow.id = cursor.getInt(cursor.getColumnIndex(FkContent.FkOutgoingCalls.Columns.ID.getName()));
			requestQueueRow.request_queue_row_id = cursor.getInt(cursor.getColumnIndex(FkContent.FkOutgoingCalls.Columns.REQUEST_QUEUE_ROW_ID.getName()));
			pendingDeductRequest.requestQueueRows.add(requestQueueRow);
		}

		contentUtils.closeCursor(cursor);

		Log.e("deduct", "In deductUserCredit apiDeductUserCredit...");
		Log.v("deduct",  new Gson().toJson(pendingDeductRequest.requestQueueRows));

		// The server reply is handled by CreditDeductionCallback with this service.
		if(pendingDeductRequest != null)
			contentUtils.createApiService(this, defaults.apis.url).getService()
				.deductUserCredit(pendingDeductRequest, new CreditDeductionCallback(this));

		contentUtils.logError(TAG, "Exiting deduct user credit");
	}


	/**
	 * Asks the server for the present user's credits; the result goes to UserCreditsCallback.
	 */
	public void fetchUserCredits() {
		ApiGetUserCredits apiGetUserCredits = new ApiGetUserCredits();
		UserStorage storage = UserStorage.getInstance(this);
		apiGetUserCredits.token = storage.getPresentUser().user.fk_token;
		contentUtils.createApiService(this, defaults.apis.url).getService()
				.getUserCredits(apiGetUserCredits, new UserCreditsCallback(this));
	}

	/**
	 * Deletes the app-named contact for each of the two outgoing numbers in defaults if it exists,
	 * then adds the default contact again from defaults.
	 */
	public void resetOutgoingNumbers() {
		if(contentUtils.contactExists(this, defaults.cOutNo, getResources().getString(R.string.freekall_contact_name))) {
			contentUtils.deleteContact(this, defaults.cOutNo, getResources().getString(R.string.freekall_contact_name));
		}
		if(contentUtils.contactExists(this, defaults.vOutNo, getResources().getString(R.string.freekall_contact_name))) {
			contentUtils.deleteContact(this, defaults.vOutNo, getResources().getString(R.string.freekall_contact_name));
		}
		contentUtils.addDefaultContact(this, defaults);
	}

	public void updateNewDeviceContacts() {

		contentUtils.logError(TAG, "In updateNewDeviceContacts");
		// Takes the device contacts reported as new and converts them, through loadDeviceContacts,
		// into entries to insert.
		Cursor rawCursor = ContactCursors.getNewContactsCursor(this);
		contentUtils.logDebug(TAG, "count = " + rawCursor.getCount());
		contentUtils.logDebug(TAG, "cursor :: " + DatabaseUtils.dumpCursorToString(rawCursor));

		ArrayList<ContactEntry> contactEntries = new ArrayList<>();
		ArrayList<ContactEntry> cmdList = contentUtils.loadDeviceContacts(this, rawCursor, contactEntries);
		contentUtils.logDebug(TAG, "cmdListsize = " + cmdList.size());
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		// Builds one insert per entry so they all go to the provider in a single applyBatch call.
		for(int i = 0; i < cmdList.size(); i++)
			operations.add(ContentProviderOperation.newInsert(FkContent.FkContacts.CONTENT_URI)
								.withValues(cmdList.get(i).toContentValues())
								.build());

		try {
			contentUtils.logError(TAG, "Adding new contacts");
			// The batch targets the provider by its authority string.
			getContentResolver().applyBatch("com.fk.db.provider.FkProvider", operations);
				/* Set the max contact id in prefs */
			Prefs.setInt(this, "DeviceMaxContactID", FkUtils.getMaxContactId(this));
		} catch(Exception e) {
			// Any failure is logged and swallowed; since the preference write comes after
			// applyBatch, a failed batch leaves the stored max contact id unchanged.
			contentUtils.logError(TAG, "Exception adding new contacts : " + e);
		}
	}



	/**
	 * Sends the current GCM registration id together with the user token; GcmRegIdCallback handles
	 * the reply.
	 */
	public void registerGcmId() {
		ApiGCMRegId apiGCMRegId = new ApiGCMRegId();
		apiGCMRegId.token = UserStorage.getInstance(this).getPresentUser().user.fk_token;
		apiGCMRegId.regId = GcmRegistrar.getRegistrationId(this);

		contentUtils.createApiService(this, defaults.apis.url).getService().updateGCMRegId(apiGCMRegId, new GcmRegIdCallback(this));

	}



	/**
	 * Writes the server's deduction result back onto matching outgoing call rows; the broadcast
	 * flag lets the caller choose whether listeners are told.
	 */
	public void updatePendingStatusOfOutgoingCalls(HandleUserCreditDeduction handleUserCreditDeduction, boolean sendUserCreditDeductedBroadcast) {
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		String SELECTION;
		/* Update each outgoing call row matching the id and request_queue_row_id
		 * from handleUserCreditDeduction with that row's update values
		 */
		for(int i = 0; i < handleUserCreditDeduction.requestQueueRows.size(); i++) {
			// A row is updated only if both its id and its request queue row id match an entry in
			// the reply.
			SELECTION = FkContent.FkOutgoingCalls.Columns.ID.getName() + "=? AND " + FkContent.FkOutgoingCalls.Columns.REQUEST_QUEUE_ROW_ID.getName() + "=?";
			operations.add(ContentProviderOperation.newUpdate(FkContent.FkOutgoingCalls.CONTENT_URI)
								.withSelection(SELECTION, new String[] {String.valueOf(handleUserCreditDeduction.requestQueueRows.get(i).id),
																		String.valueOf(handleUserCreditDeduction.requestQueueRows.get(i).request_queue_row_id)})
								.withValues(handleUserCreditDeduction.requestQueueRows.get(i).toUpdateContentValues())
								.build());
		}

		try {
			// The broadcast fires only if the whole batch applies; on an exception nothing is sent
			// and the error is logged.
			getContentResolver().applyBatch("com.fk.db.provider.FkProvider", operations);
			if(sendUserCreditDeductedBroadcast)
				sendLocalBroadcast("com.fk.USER_CREDIT_DEDUCTED");
		} catch(Exception e) {
			contentUtils.logError(TAG, "Exception updating pending status of outgoing call record");
		}

		Log.e("deduct", "In updatePendingStatusOfOutgoingCall...");
		// The table is dumped to the log whether or not the batch succeeded.
		Cursor cursor = getContentResolver().query(FkContent.FkOutgoingCalls.CONTENT_URI, FkContent.FkOutgoingCalls.PROJECTION, null, null, null);
		Log.e("deduct", DatabaseUtils.dumpCursorToString(cursor));
		contentUtils.closeCursor(cursor);

	}


	/**
	 * Marks earned credit rows from a sent request with the values each entry produces, then
	 * announces the addition.
	 */
	public void updatePendingStatusOfEarnedCredits(ApiAddUserCredit handleEarnedCreditRequest) {
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		String SELECTION;

		for(int i = 0; i < handleEarnedCreditRequest.addUserCredits.size(); i++) {
			// Matches only rows that are still pending with the same id, so rows already updated
			// are left alone if the same request is applied again.
			SELECTION = FkContent.FkEarnedCreditRecord.Columns.IS_PENDING.getName() + "=? AND " +
						FkContent.FkEarnedCreditRecord.Columns.ID.getName() + "=?";
			operations.add(ContentProviderOperation.newUpdate(FkContent.FkEarnedCreditRecord.CONTENT_URI)
								.withSelection(SELECTION, new String[] {String.valueOf(1),
																		String.valueOf(handleEarnedCreditRequest.addUserCredits.get(i).id)})
								.withValues(handleEarnedCreditRequest.addUserCredits.get(i).toUpdateContentValues())
								.build());
		}

		try {
			getContentResolver().applyBatch("com.fk.db.provider.FkProvider", operations);
			// USER_CREDIT_ADDED goes out only after the batch applies without an exception.
			sendLocalBroadcast("com.fk.USER_CREDIT_ADDED");
		} catch(Exception e) {
			contentUtils.logError(TAG, "Exception updating pending status of earned credit");
		}
	}


	/**
	 * Stores queueStatus as JSON in preferences, using BACKGROUND_SERVICE_KEY as the preference
	 * key.
	 */
	public void saveQueueStatus() {
		Log.e(TAG,  "setting ContactServiceQueueStatus in preference... ");
		Prefs.putString(this, BACKGROUND_SERVICE_KEY, new Gson().toJson(queueStatus));
	}



	/**
	 * Saves the status first so the flags are written out before the next operation is queued; the
	 * new intent is handled after the current one finishes.
	 */
	public void restartService(int operation) {
		saveQueueStatus();
		Log.e(TAG,  "Restarting the service ... ");
		// Builds an explicit intent for this service with ACTION_SYNC and the operation number as
		// the int extra that onHandleIntent switches on.
		startService(new Intent(Intent.ACTION_SYNC, null, this, FkBackgroundService.class).putExtra(BACKGROUND_SERVICE_KEY, operation));
	}


	public void sendLocalBroadcast(String action) {
		// sendBroadcastSync runs matching in-process receivers before returning, so they run here
		// on the worker thread and delay the next step.
		LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent(action));
	}
}
