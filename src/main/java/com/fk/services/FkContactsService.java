/*
 * Runs a chain of data-loading steps on an IntentService worker thread, one step per intent,
 * chosen by the integer extra under extraKey. Each step checks flags in the shared
 * ContactServiceQueueStatus and then either does its work or skips it. The work is a server
 * request handed to a callback that receives this service, or a full replace of a content-provider
 * table. The step then broadcasts a result action and often calls restartService with the next
 * step's code. The queue status is restored from preferences in onCreate and written back before
 * every broadcast and in onDestroy, so progress survives the service stopping between intents.
 * Data already fetched is fetched again only when FkUtils.permissionGranted is set and the
 * matching Modified flag is raised.
 */
package com.fk.services;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.fk.analytics.Analytics;
import com.fk.contacts.data.ContactCursors;
import com.fk.contacts.model.ContactEntry;
import com.fk.data.models.FkDefaults;
import com.fk.data.models.FkVerifiedMobileNumber;
import com.fk.db.data.provider.FkContent;
import com.fk.db.data.provider.FkContent.FkContacts;
import com.fk.db.data.provider.FkContent.FkCountries;
import com.fk.db.data.provider.FkContent.FkLiveCallRates;
import com.fk.db.data.provider.FkContent.FkNativeCallRates;
import com.fk.db.data.provider.FkContent.FkTopAddressBookCountries;
import com.fk.db.rates.TopCountryRow;
import com.fk.rest.request.model.ApiFetchDef;
import com.fk.rest.request.model.ApiNativeCallRates;
import com.fk.rest.request.model.ApiNonNativeCallRates;
import com.fk.rest.request.model.ApiNonNativeCallRates.NonNativeNumber;
import com.fk.rest.response.model.CollectCountries;
import com.fk.rest.response.model.CollectLiveCallRates;
import com.fk.rest.response.model.HandleNativeCallRates;
import com.fk.services.state.ContactServiceQueueStatus;
import com.fk.util.FkUtils;
import com.fk.util.Prefs;
import com.fk.util.UserStorage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FkContactsService extends IntentService {

    static final String TAG = FkContactsService.class.getSimpleName();
    public static String extraKey = "contactServiceKey";
    /**
     * Progress flags and fetched payloads shared with the callbacks. Every step reads and updates
     * it, and it is persisted as JSON.
     */
    ContactServiceQueueStatus serviceQueueStatus;
    FkUtils appHelper;
    /**
     * Server defaults read from preferences in onCreate. They supply the API base URL and the
     * modified-at times copied into the stored ModifiedData.
     */
    private FkDefaults fkDefaults;

    public FkContactsService() {
        super("FkContactsService");
        Log.e(TAG, "In empty contructor");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Taken here, not in the constructor: the service has its base context only from onCreate.
        appHelper = FkUtils.getInstance(this);

        appHelper.logError(TAG, "In onCreate...");

        // A stored queue status resumes earlier progress; without one the chain starts from a
        // fresh status.
        String json = Prefs.getQueueStatusJson(this);

        if (json != null) {
            serviceQueueStatus = new Gson().fromJson(json, ContactServiceQueueStatus.class);
        } else {
            serviceQueueStatus = new ContactServiceQueueStatus();
        }

        json = Prefs.getDefaultsJson(this);
        // Defaults also come from preferences; they are read by the native-rate and contact-rate
        // steps and when recording modified times.
        fkDefaults = new Gson().fromJson(json, FkDefaults.class);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        appHelper.logError(TAG, "In onHandleIntent... " + intent.getIntExtra(extraKey, -1));
        // Steps restart the service with the next code, linking 1 to 4, 5 to 7 and 8 to 11. An
        // intent without the extra reads -1 and falls to default, doing nothing.
        switch (intent.getIntExtra(extraKey, -1)) {
            case 1:
                fetchCountries();
                break;
            case 2:
                loadCountries();
                break;
            case 3:
                fetchCallRates();
                break;
            case 4:
                loadCallRates();
                break;
            case 5:
                fetchDefaults();
                break;
            case 6:
                fetchNativeCallRates();
                break;
            case 7:
                loadNativeCallRates();
                break;
            case 8:
                loadContacts();
                break;
            case 9:
                fetchNonNativeContacts();
                break;
            case 10:
                postNonNativeContacts();
                break;
            case 11:
                updateNonNativeContacts();
                break;
            default:
                break;
        }

    }

    /**
     * Stores the queue status as JSON under the extraKey string, the same write onDestroy makes.
     */
    public void saveQueueStatus() {
        Log.e(TAG, "setting ContactServiceQueueStatus in preference... ");
        Prefs.saveString(this, extraKey,
                new Gson().toJson(serviceQueueStatus));
    }

    /**
     * Queues another intent for this service carrying the next step code. The IntentService
     * handles intents one at a time, so the queued step runs only after the current onHandleIntent
     * returns and steps never overlap.
     */
    public void restartService(int extra) {
        Log.e(TAG, "Restarting the service ... ");
        startService(new Intent(Intent.ACTION_SYNC, null, this,
                FkContactsService.class)
                .putExtra(FkContactsService.extraKey, extra));
    }

    /**
     * Saves the status first, so the persisted flags already match the action being announced.
     * sendBroadcastSync runs the local receivers before it returns.
     */
    public void broadcastStatus(String action) {
        saveQueueStatus();
        LocalBroadcastManager.getInstance(this).
                sendBroadcastSync(new Intent(action));
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "In onDestroy...");
        // Persists the status again on shutdown, so flags changed without a later broadcast are
        // kept as well.
        Prefs.saveString(this, extraKey,
                new Gson().toJson(serviceQueueStatus));
        super.onDestroy();
    }

    private void fetchCountries() {
        // The country list is requested only once, and CountriesCallback receives this service for
        // the result. Once fetched, the step just re-announces and queues step 2.
        if (!serviceQueueStatus.countriesFetched) {
            Log.e(TAG, "Fetching countries ...");
            appHelper.createApiService(this, null).
                    getService().
                    getCountries(new CountriesCallback(this));
        } else {
            broadcastStatus("com.fk.COUNTRY_DATA_FETCHED");
            restartService(2);
        }
    }

    private void loadCountries() {
        // The else branch covers both an already loaded table and a list not yet fetched: either
        // way it reports COUNTRY_DATA_LOADED and queues step 3.
        if (!serviceQueueStatus.countriesLoaded && serviceQueueStatus.countriesFetched) {
            Log.e(TAG, "Loading countries ...");
            // Emptying the table before inserting makes the load a full replace, not a merge.
            int count = getContentResolver().delete(FkContent.FkCountries.CONTENT_URI, null, null);
            Log.e(TAG, "Deleted old country data. Count = " + count);

            CollectCountries countryList = serviceQueueStatus.collectCountries;
            count = countryList.countries.size();

            ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>(count);
            for (int i = 0; i < count; i++) {
                batchOperations.add(ContentProviderOperation.newInsert(FkContent.FkCountries.CONTENT_URI)
                        .withValues(countryList.countries.get(i).toContentValues()).build());
            }

            try {
                getContentResolver().applyBatch("com.fk.db.provider.FkProvider", batchOperations);
                // Rows are counted again after the batch to confirm that every insert landed.
                Cursor cursor = getContentResolver().query(FkContent.FkCountries.CONTENT_URI,
                        FkContent.FkCountries.PROJECTION, null, null, null);
                int finalCount = cursor.getCount();
                appHelper.closeCursor(cursor);

                // Success is judged by row count: 200 fetched countries must leave 200 rows. On a
                // mismatch no flag, broadcast or restart follows.
                if (finalCount == count) {
                    Log.e(TAG, "Loading countries finished ...");
                    serviceQueueStatus.countriesLoaded = true;
                    broadcastStatus("com.fk.COUNTRY_DATA_LOADED");
                    restartService(3);
                }
            } catch (Exception e) {
                // A failure clears the loaded flag so that a later run of step 2 tries again, and
                // step 3 is not queued.
                appHelper.logError(TAG, "exception loading countries : " + e);
                serviceQueueStatus.countriesLoaded = false;
                broadcastStatus("com.fk.FAILED_TO_PROCESS_DATA");
                Analytics.logFailure("Countries load failed");
            }

        } else {
            broadcastStatus("com.fk.COUNTRY_DATA_LOADED");
            restartService(3);
        }
    }

    private void fetchCallRates() {
        // Rates are requested when never fetched, or fetched again when permission is granted and
        // the rates are marked modified. Otherwise the step reports them fetched and queues step
        // 4.
        if (!serviceQueueStatus.callRatesFetched || (FkUtils.permissionGranted && serviceQueueStatus.callRatesModified)) {
            Log.e(TAG, "Fetching call rates ...");
            this.appHelper.createApiService(this, null).getService().getCallRates(new CallRatesCallback(this));
            return;
        }
        broadcastStatus("com.fk.LIVE_CALL_RATES_DATA_FETCHED");
        restartService(4);
    }

    private void loadCallRates() {
        // Needs fetched rates, and reloads when they are not yet loaded or, with permission, when
        // they are marked modified. Either branch ends with a broadcast only; no next step is
        // queued here.
        if ((!serviceQueueStatus.callRatesLoaded || (FkUtils.permissionGranted && serviceQueueStatus.callRatesModified)) && serviceQueueStatus.callRatesFetched) {
            Log.e(TAG, "Loading call rates ...");
            int count = getContentResolver().delete(FkLiveCallRates.CONTENT_URI, null, null);
            Log.e(TAG, "Deleted old call rates data. Count = " + count);
            Log.e(TAG, "serviceQueueStatus.collectCallRates.callRatesList.size() : " + serviceQueueStatus.collectLiveCallRates.liveCallRates.size());
            CollectLiveCallRates liveCallRates = serviceQueueStatus.collectLiveCallRates;
            count = liveCallRates.liveCallRates.size();
            ArrayList<ContentProviderOperation> batchOperations = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                batchOperations.add(ContentProviderOperation.newInsert(FkLiveCallRates.CONTENT_URI).withValues(liveCallRates.liveCallRates.get(i).toContentValues()).build());
            }
            try {
                getContentResolver().applyBatch("com.fk.db.provider.FkProvider", batchOperations);
                Cursor cursor = getContentResolver().query(FkLiveCallRates.CONTENT_URI, FkLiveCallRates.PROJECTION, null, null, null);
                int finalCount = cursor.getCount();
                this.appHelper.closeCursor(cursor);
                // Same check as for countries: the table must hold exactly as many rows as were
                // fetched.
                if (finalCount == count) {
                    Log.e(TAG, "Loading call rates finished...");
                    serviceQueueStatus.callRatesLoaded = true;
                    // With permission, the modified flag is cleared, the stored ModifiedData takes
                    // lcr_modified_at from fkDefaults, and the flat rate is saved.
                    if (FkUtils.permissionGranted) {
                        serviceQueueStatus.callRatesModified = false;
                        Gson gson = new Gson();
                        FkDefaults.ModifiedData modifiedData = gson.fromJson(Prefs.getModifiedDataJson(this), FkDefaults.ModifiedData.class);
                        modifiedData.lcr_modified_at = this.fkDefaults.modifiedData.lcr_modified_at;
                        Prefs.saveValue(this, "ModifiedData", gson.toJson(modifiedData));
                        this.appHelper.saveFlatRate(this);
                        // When there is no dollar rate (-1.0) and the stored native-rate time
                        // differs from the defaults', native rates are flagged modified and retry
                        // stage 2 is marked.
                        if (this.appHelper.getDollarRate(this) == -1.0d && modifiedData.ncr_modified_at != this.fkDefaults.modifiedData.ncr_modified_at) {
                            this.serviceQueueStatus.nativeRatesModified = true;
                            this.serviceQueueStatus.markRetryStage(2);
                        }
                    }
                    broadcastStatus("com.fk.LIVE_CALL_RATES_DATA_LOADED");
                }
            } catch (Exception e) {
                this.appHelper.logError(TAG, "exception loading live call rates : " + e);
                serviceQueueStatus.callRatesLoaded = false;
                broadcastStatus("com.fk.FAILED_TO_PROCESS_DATA");
                Analytics.logFailure("Live call rate load failed");
            }
        } else {
            broadcastStatus("com.fk.LIVE_CALL_RATES_DATA_LOADED");
        }
    }

    private void fetchDefaults() {
        // Defaults need the present user's token; DefaultsCallback receives this service for the
        // result.
        if (!serviceQueueStatus.defaultsFetched) {
            Log.e(TAG, "Fetching def ...");
            ApiFetchDef apiFetchDefaults = new ApiFetchDef();
            apiFetchDefaults.token = UserStorage.getInstance(this).getPresentUser().user.fk_token;
            appHelper.createApiService(this, null).
                    getService().
                    fetchDef(apiFetchDefaults, new DefaultsCallback(this));
        } else {
            broadcastStatus("com.fk.DEFAULTS_DATA_FETCHED");
            checkNativeCallRatesReady();
        }
    }

    final void checkNativeCallRatesReady() {

        // A known dollar rate (anything but -1.0) stands in for native rates: both native flags
        // are set and announced without any request. Only without one is step 6 queued to fetch
        // them.
        if (this.appHelper.getDollarRate(this) != -1.0d) {
                   this.serviceQueueStatus.nativeRatesFetched = true;
                    this.broadcastStatus("com.fk.NATIVE_CALL_RATES_FETCHED");
                    this.serviceQueueStatus.nativeRatesLoaded = true;
                    this.broadcastStatus("com.fk.NATIVE_CALL_RATES_LOADED");

        } else {
            restartService(6);
        }
    }

    private void fetchNativeCallRates() {
        // Native rates are requested when never fetched, or, with permission, when marked
        // modified. Otherwise the step re-announces and queues step 7.
        if (!serviceQueueStatus.nativeRatesFetched || (FkUtils.permissionGranted && serviceQueueStatus.nativeRatesModified)) {
            Log.e(TAG, "Fetching native call rates ...");
            ApiNativeCallRates apiNativeCallRates = new ApiNativeCallRates();
            // The request carries the country code and upper-cased ISO of the stored verified
            // number. It goes to fkDefaults.apis.url rather than the null URL argument the other
            // requests pass.
            FkVerifiedMobileNumber fkVerifiedMobileNumber = new Gson().fromJson(Prefs.getVerifiedMobileJson(this), FkVerifiedMobileNumber.class);
            apiNativeCallRates.country_code = fkVerifiedMobileNumber.code;
            apiNativeCallRates.country_iso = fkVerifiedMobileNumber.iso.toUpperCase();
            appHelper.createApiService(this, fkDefaults.apis.url).getService().getNativeCallRates(apiNativeCallRates, new NativeCallRatesCallback(this));
        } else {
            broadcastStatus("com.fk.NATIVE_CALL_RATES_FETCHED");
            restartService(7);
        }
    }

    private void loadNativeCallRates() {
        // Same rule as the live rates: the rates must have been fetched, and the table is reloaded
        // when not yet loaded or, with permission, when they are marked modified.
        if ((!serviceQueueStatus.nativeRatesLoaded || (FkUtils.permissionGranted && serviceQueueStatus.nativeRatesModified)) && serviceQueueStatus.nativeRatesFetched) {
            Log.e(TAG, "Loading native call rates ...");
            int count = getContentResolver().delete(FkNativeCallRates.CONTENT_URI, null, null);
            Log.e(TAG, "Deleted old native call rates data. Count = " + count);
            Log.e(TAG, "serviceQueueStatus.handleNativeCallRates.NativeCallRates.size() : " + serviceQueueStatus.handleNativeCallRates.NativeCallRates.size());
            HandleNativeCallRates nativeCallRates = serviceQueueStatus.handleNativeCallRates;
            count = nativeCallRates.NativeCallRates.size();
            ArrayList<ContentProviderOperation> batchOperations = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                batchOperations.add(ContentProviderOperation.newInsert(FkNativeCallRates.CONTENT_URI).withValues(nativeCallRates.NativeCallRates.get(i).toContentValues()).build());
            }
            try {
                getContentResolver().applyBatch("com.fk.db.provider.FkProvider", batchOperations);
                Cursor cursor = getContentResolver().query(FkNativeCallRates.CONTENT_URI, FkNativeCallRates.PROJECTION, null, null, null);
                int finalCount = cursor.getCount();
                this.appHelper.closeCursor(cursor);
                if (finalCount == count) {
                    Log.e(TAG, "Loading native call rates finished...");
                    this.serviceQueueStatus.nativeRatesLoaded = true;
                    // With permission, the modified flag is cleared and the defaults' native-rate
                    // time is recorded through recordRatesUpdated(true).
                    if (FkUtils.permissionGranted) {
                        this.serviceQueueStatus.nativeRatesModified = false;
                        recordRatesUpdated(true);
                    }
                    broadcastStatus("com.fk.NATIVE_CALL_RATES_LOADED");
                    // The native call rate is saved after the synchronous broadcast, so receivers
                    // have already run by the time it is written.
                    this.appHelper.saveNativeCallRate(this);
                }
            } catch (Exception e) {
                this.appHelper.logError(TAG, "exception loading native call rates : " + e);
                this.serviceQueueStatus.nativeRatesLoaded = false;
                broadcastStatus("com.fk.FAILED_TO_PROCESS_DATA");
                Analytics.logFailure("Native call rates load failed");
            }
        } else {
            broadcastStatus("com.fk.NATIVE_CALL_RATES_LOADED");
        }
    }

    private void loadContacts() {
            // Contacts load once; after that this step only re-announces CONTACTS_DATA_LOADED and
            // queues nothing.
            if (!this.serviceQueueStatus.contactsLoaded) {
                Log.e(TAG, "Loading contacts ...");
               // The shared contacts cursor is rewound before it is read, because it may have been
               // read before.
               // Only the setup screen hands a cursor over (FkUtils.setCursor). When there is none, or
               // an earlier load has closed it, the device contacts are queried here.
               Cursor cursor = appHelper.getCursor();
               if (cursor == null || cursor.isClosed())
                   cursor = ContactCursors.queryDeviceContacts(this);
               cursor.moveToFirst();
                sortContacts(cursor);
            }else {
                broadcastStatus("com.fk.CONTACTS_DATA_LOADED");
            }
    }

    private void sortContacts(Cursor cursor) {
        try {
            Log.e(TAG, "Sorting Contacts...");

            // Old rows are deleted before the device and SIM contacts are read, and the new list
            // is then inserted in one batch.
            int count = getContentResolver().delete(FkContacts.CONTENT_URI, null, null);
            Log.e(TAG, "Deleted old data. Count = " + count);

            ArrayList<ContactEntry> deviceContacts = new ArrayList<ContactEntry>();
            // Device contacts come first; readSimContacts then appends SIM entries whose number is
            // not already present.
            deviceContacts = appHelper.loadDeviceContacts(this, cursor, deviceContacts);

            deviceContacts = readSimContacts(deviceContacts);

            appHelper.logError("CONTACTS", "Total sorted contacts in db : " + deviceContacts.size());

            ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>(deviceContacts.size());
            for (int i = 0; i < deviceContacts.size(); i++) {
                batchOperations.add(ContentProviderOperation.newInsert(FkContacts.CONTENT_URI)
                        .withValues(deviceContacts.get(i).toContentValues()).build());
            }

            try {
                getContentResolver().applyBatch("com.fk.db.provider.FkProvider", batchOperations);
                // The highest device contact id is stored only after the insert succeeds, and then
                // step 9 is queued.
                Prefs.saveInt(this, "DeviceMaxContactID", FkUtils.getMaxContactId(this));
                appHelper.logError(TAG, "Sorting Contacts finished");
                serviceQueueStatus.contactsLoaded = true;
                broadcastStatus("com.fk.CONTACTS_DATA_LOADED");
                restartService(9);

            } catch (Exception e) {
                appHelper.logError(TAG, "exception loading contacts : " + e);
                serviceQueueStatus.contactsLoaded = false;
                broadcastStatus("com.fk.FAILED_TO_PROCESS_DATA");
                Analytics.logFailure("Contacts load failed");
            }

        }
        catch (Exception e) {
            appHelper.logError(TAG, "Exception sorting contacts : " + e);
            serviceQueueStatus.contactsLoaded = false;
            broadcastStatus("com.fk.FAILED_TO_PROCESS_DATA");
            Analytics.logFailure("Contacts load failed");
        }
    }

    private ArrayList<ContactEntry> readSimContacts(ArrayList<ContactEntry> deviceContacts) {
        Cursor cursorSIM = null;
        try {
            // Reads the SIM phonebook through the icc content provider, using its name and number
            // columns.
            Uri simUri = Uri.parse("content://icc/adn");
            ContentResolver cr = this.getContentResolver();
            cursorSIM = cr.query(simUri, null, null, null, null);
            Log.i("SIMContact", "total: " + cursorSIM.getCount());
            Log.i("SIMContact", "cursorSIM: " + DatabaseUtils.dumpCursorToString(cursorSIM));

            String phoneNumber = null;
            String name = null;

            while (cursorSIM.moveToNext()) {
                name = cursorSIM.getString(cursorSIM.getColumnIndex("name"));
                phoneNumber = cursorSIM.getString(cursorSIM.getColumnIndex("number"));

                phoneNumber.replaceAll("\\D", "");
                phoneNumber.replaceAll("&", "");
                name = name.replace("|", "");

                Log.i("PhoneContact", "name: " + name + " phone: " + phoneNumber
                );

                ContactEntry entry = new ContactEntry();

                entry.name = appHelper.capitalizeWords(name);

                entry.number = phoneNumber;

                if (entry.number != null) {
                    // Numbers under six characters are skipped, so "12345" is dropped while
                    // "123456" goes on to validation.
                    if (entry.number.length() < 6) {
                        Log.e(TAG, "Skipping invalid row : number " + entry.number + " name = " + entry.name);
                        continue;
                    }

                    if (entry.number != null) {
                        entry = appHelper.validateAndFormatNumber(this, entry);
                    } else {
                        entry.isValid = false;
                    }

                    // Only valid entries whose formatted number is not already in the list are
                    // added. Added SIM rows join that list, so a number repeated on the SIM is
                    // kept once.
                    if (entry.isValid) {
                        if (!appHelper.containsNumber(deviceContacts, entry.number)) {

                            // A native entry gets city code "-1" and twice the dollar rate when
                            // one is known, so 0.05 gives 0.10. Otherwise its rate comes from
                            // fetchCallRateAsync.
                            if (entry.isNative == 1) {
                                if (appHelper.getDollarRate(this) != -1.0d) {
                                    entry.cityCode = "-1";
                                    entry.callRate = (2.0d * appHelper.getDollarRate(this));
                                } else {
                                    entry = appHelper.fetchCallRateAsync(this, entry, true);
                                }
                            }
                            deviceContacts.add(entry);
                        } else {
                            Log.e(TAG, "Skipping repeated row : number " + entry.number + " name = " + entry.name);
                        }
                    }
                }

            }
        }catch (Exception e) {
            e.printStackTrace();
            Analytics.logFailure("Contacts load failed");
        } finally {
            if (cursorSIM != null) appHelper.closeCursor(cursorSIM);
        }
        return deviceContacts;
    }

    private void fetchNonNativeContacts() {

        // Works on contacts with IS_INTERNATIONAL = 1. When there are any, it builds the rate
        // request, fills the top-countries table and queues step 10.
        if (!this.serviceQueueStatus.nonNativeFetched || (FkUtils.permissionGranted && this.serviceQueueStatus.nonNativeModified)) {
            String where = FkContacts.Columns.IS_INTERNATIONAL.getName() + "=?";
            Cursor cursor = getContentResolver().query(FkContacts.CONTENT_URI, FkContacts.PROJECTION, where, new String[]{"1"}, null);

            appHelper.logError("CONTACTS", "Total non native contacts in device : " + cursor.getCount());

            if (cursor.getCount() > 0) {
                ApiNonNativeCallRates apiNonNativeCallRates = new ApiNonNativeCallRates();
                List<NonNativeNumber> apiNonNativeCallRateList = new ArrayList();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // NonNativeNumber is an inner class, so each item is created through the
                    // request object. Each item carries the row _id, which is how step 11 matches
                    // the server's answer back to rows.
                    NonNativeNumber nonNativeCallRateItem = apiNonNativeCallRates.new NonNativeNumber();
                    nonNativeCallRateItem.id = cursor.getInt(cursor.getColumnIndex(FkContacts.Columns.ID.getName()));
                    nonNativeCallRateItem.mobile_number = cursor.getString(cursor.getColumnIndex(FkContacts.Columns.NUMBER.getName()));
                    // The country code is read as an int and sent as its decimal string.
                    nonNativeCallRateItem.country_code = String.valueOf(cursor.getInt(cursor.getColumnIndex(FkContacts.Columns.COUNTRY_CODE.getName())));
                    nonNativeCallRateItem.country_iso = cursor.getString(cursor.getColumnIndex(FkContacts.Columns.COUNTRY_ISO.getName()));
                    apiNonNativeCallRateList.add(nonNativeCallRateItem);
                    cursor.moveToNext();
                }
                appHelper.closeCursor(cursor);
                apiNonNativeCallRates.NonNativeNumbers = apiNonNativeCallRateList;
                this.serviceQueueStatus.nonNativeRates = apiNonNativeCallRates;
                loadTopAddressBookCountries();
                this.serviceQueueStatus.nonNativeFetched = true;
                if (FkUtils.permissionGranted) {
                    this.serviceQueueStatus.nonNativeModified = false;
                }
                broadcastStatus("com.fk.NON_NATIVE_CONTACTS_FETCHED");
                restartService(10);
                return;
            }
            // With no international contacts there is nothing to post or update, so all three
            // stages are marked done. With permission, the contacts' rate time is also recorded.
            // UPDATED is broadcast and no further step is queued.
            appHelper.closeCursor(cursor);
            this.serviceQueueStatus.nonNativeFetched = true;
            this.serviceQueueStatus.nonNativePosted = true;
            this.serviceQueueStatus.nonNativeUpdated = true;
            if (FkUtils.permissionGranted) {
                this.serviceQueueStatus.nonNativeModified = false;
                this.serviceQueueStatus.nonNativePostModified = false;
                this.serviceQueueStatus.nonNativeUpdateModified = false;
                recordRatesUpdated(false);
            }
            broadcastStatus("com.fk.NON_NATIVE_CONTACTS_UPDATED");
            return;
        }
        // Already fetched and unchanged: the step re-announces and queues step 10.
        broadcastStatus("com.fk.NON_NATIVE_CONTACTS_FETCHED");
        restartService(10);
    }

    /**
     * The stored ModifiedData records the rates now loaded, as for the live rates: the native
     * rates' time, or else the contacts' rates' time.
     */
    private void recordRatesUpdated(boolean nativeRates) {
        FkDefaults.ModifiedData modifiedData = new Gson().fromJson(Prefs.getModifiedDataJson(this), FkDefaults.ModifiedData.class);
        if (nativeRates) {
            modifiedData.ncr_modified_at = this.fkDefaults.modifiedData.ncr_modified_at;
        } else {
            modifiedData.cr_modified_at = this.fkDefaults.modifiedData.cr_modified_at;
        }
        Prefs.saveValue(this, "ModifiedData", new Gson().toJson(modifiedData));
    }

    private void postNonNativeContacts() {
        // Skips when the request was already posted and there is either no permission or no
        // pending change, or when nothing was fetched. Skipping reports POSTED and queues step 11.
        // Otherwise the stored request goes to the server with NonNativeCallRatesCallback.
        if ((this.serviceQueueStatus.nonNativePosted && (!FkUtils.permissionGranted || !this.serviceQueueStatus.nonNativePostModified)) || !this.serviceQueueStatus.nonNativeFetched) {
            broadcastStatus("com.fk.NON_NATIVE_CONTACTS_POSTED");
            restartService(11);
            return;
        }
        this.appHelper.createApiService(this, this.fkDefaults.apis.url).getService().getNonNativeCallRates(this.serviceQueueStatus.nonNativeRates, new NonNativeCallRatesCallback(this));
    }

    private void updateNonNativeContacts() {
        // Skips when already updated with no pending change, or before the rates were posted. In
        // that case only UPDATED is broadcast.
        if ((this.serviceQueueStatus.nonNativeUpdated && (!FkUtils.permissionGranted || !this.serviceQueueStatus.nonNativeUpdateModified)) || !this.serviceQueueStatus.nonNativePosted) {
            broadcastStatus("com.fk.NON_NATIVE_CONTACTS_UPDATED");
            return;
        }
        String where = FkContacts.Columns.IS_INTERNATIONAL.getName() + "=?";
        Cursor cursor = getContentResolver().query(FkContacts.CONTENT_URI, FkContacts.PROJECTION, where, new String[]{"1"}, null);
        // The international rows take the city code and rate the server sent back for their _id.
        List<ContactEntry> deviceContacts = appHelper.loadNonNativeContacts(this, cursor, this.serviceQueueStatus.nonNativeContactsData);
        this.appHelper.sortList(deviceContacts);
        appHelper.closeCursor(cursor);

        ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>(deviceContacts.size());
        int i = 0;
        while (i < deviceContacts.size()) {
            where = FkContacts.Columns.IS_INTERNATIONAL.getName() + "=? AND " + FkContacts.Columns.ID.getName() + "=?";
            String[] selectionArgs = {"1", String.valueOf(deviceContacts.get(i).id)};
            batchOperations.add(ContentProviderOperation
                    .newUpdate(FkContacts.CONTENT_URI)
                    .withSelection(where, selectionArgs)
                    .withValues(deviceContacts.get(i).toUpdateContentValues())
                    .build());
            i++;
        }

        try {

            getContentResolver().applyBatch("com.fk.db.provider.FkProvider", batchOperations);
            appHelper.logError(TAG, "Updating Contacts finished");

            this.serviceQueueStatus.nonNativeUpdated = true;
            // With permission, the pending change is cleared and the contacts' rate time is
            // recorded from the defaults.
            if (FkUtils.permissionGranted) {
                this.serviceQueueStatus.nonNativeUpdateModified = false;
                recordRatesUpdated(false);
            }

            // Reads the international rows again only to write them to the log.
            Cursor updatedCursor = getContentResolver().query(FkContacts.CONTENT_URI, FkContacts.PROJECTION, FkContacts.Columns.IS_INTERNATIONAL.getName() + "=?", new String[]{"1"}, null);
            appHelper.logError(TAG, "Updated contacts check :: " + DatabaseUtils.dumpCursorToString(updatedCursor));
            appHelper.closeCursor(updatedCursor);

            broadcastStatus("com.fk.NON_NATIVE_CONTACTS_UPDATED");


        } catch (Exception e) {
            // A failure leaves nonNativeUpdated false, so step 11 attempts the update again when
            // it next runs.
            appHelper.logError(TAG, "exception updating contacts : " + e);
            this.serviceQueueStatus.nonNativeUpdated = false;
            broadcastStatus("com.fk.FAILED_TO_PROCESS_DATA");
            Analytics.logFailure("Non Native contacts update failed");
        }
    }


    /**
     * Rebuilds the top address-book countries table from serviceQueueStatus.nonNativeRates, so
     * fetchNonNativeContacts sets that field before calling here.
     */
    public void loadTopAddressBookCountries() {

        getContentResolver().delete(FkTopAddressBookCountries.CONTENT_URI, null, null);
        List<TopCountryRow> topAddressBookCountriesList = new ArrayList();

        String where = FkCountries.Columns.COUNTRY_ISO.getName() + " like ?";
        Cursor cursor = getContentResolver().query(FkCountries.CONTENT_URI, FkCountries.PROJECTION, where, new String[]{this.appHelper.getCountryIso(this)}, null);
        cursor.moveToFirst();
        // The first row is the user's own country, with its count seeded at 1000. Its rate is
        // twice the dollar rate when known, else the rate looked up for that ISO.
        TopCountryRow topCountryRow = new TopCountryRow();
        topCountryRow.countryCode = String.valueOf(cursor.getInt(cursor.getColumnIndex(FkCountries.Columns.COUNTRY_CODE.getName())));
        topCountryRow.countryIso = cursor.getString(cursor.getColumnIndex(FkCountries.Columns.COUNTRY_ISO.getName()));
        topCountryRow.countryName = cursor.getString(cursor.getColumnIndex(FkCountries.Columns.COUNTRY_NAME.getName()));
        if (this.appHelper.getDollarRate(this) != -1.0d) {
            topCountryRow.callRate = 2.0d * this.appHelper.getDollarRate(this);
        } else {
            topCountryRow.callRate = this.appHelper.getCallRate(this, this.appHelper.getCountryIso(this), true);
        }
        topCountryRow.numberOfContacts = 1000;
        this.appHelper.closeCursor(cursor);
        topAddressBookCountriesList.add(topCountryRow);

        // Each number adds one to the row whose ISO matches, ignoring case, and an unmatched ISO
        // gets a new row. With two numbers of the same new ISO, the first creates the row and the
        // second finds and increments it.
        Iterator<NonNativeNumber> numberIterator = this.serviceQueueStatus.nonNativeRates.NonNativeNumbers.iterator();
        while (numberIterator.hasNext()) {
            boolean itemAdded = false;
            NonNativeNumber apiNonNativeCallRateItem = numberIterator.next();
            Iterator<TopCountryRow> rowIterator = topAddressBookCountriesList.iterator();

            while (rowIterator.hasNext()) {
                TopCountryRow topAddressBookCountries = rowIterator.next();
                if (topAddressBookCountries.countryIso.toUpperCase().equalsIgnoreCase(apiNonNativeCallRateItem.country_iso.toUpperCase())) {
                    topAddressBookCountries.numberOfContacts++;
                    itemAdded = true;
                    break;
                }
            }
            if (!itemAdded) {
                where = FkContent.FkCountries.Columns.COUNTRY_ISO.getName() + " like ?";
                // The new row's name comes from the countries table. Its code and ISO are taken
                // from the number itself, and its rate from getCallRate for that ISO.
                cursor = getContentResolver().query(FkContent.FkCountries.CONTENT_URI, FkContent.FkCountries.PROJECTION, where, new String[]{apiNonNativeCallRateItem.country_iso}, null);
                cursor.moveToFirst();
                TopCountryRow newCountryRow = new TopCountryRow();
                newCountryRow.countryName = cursor.getString(cursor.getColumnIndex(FkContent.FkCountries.Columns.COUNTRY_NAME.getName()));
                newCountryRow.countryCode = apiNonNativeCallRateItem.country_code;
                newCountryRow.countryIso = apiNonNativeCallRateItem.country_iso;
                newCountryRow.callRate = this.appHelper.getCallRate(this, apiNonNativeCallRateItem.country_iso, true);
                newCountryRow.numberOfContacts++;
                this.appHelper.closeCursor(cursor);
                topAddressBookCountriesList.add(newCountryRow);
            }
        }

        // The list is sorted with sortList, and the rows are inserted in that order.
        this.appHelper.sortList(topAddressBookCountriesList);

        ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>(topAddressBookCountriesList.size());
        for (int i = 0; i < topAddressBookCountriesList.size(); i++) {
            batchOperations.add(ContentProviderOperation.newInsert(FkTopAddressBookCountries.CONTENT_URI).withValues(topAddressBookCountriesList.get(i).toContentValues()).build());
        }

        try {
            getContentResolver().applyBatch("com.fk.db.provider.FkProvider", batchOperations);
        } catch (Exception e) {
            // Insert failures are only logged; the caller still goes on to mark the contacts
            // fetched.
            this.appHelper.logError(TAG, "exception loading top address book countries : " + e);
        }
    }


}
