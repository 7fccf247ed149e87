/*
 * Android content provider that exposes nine tables of one SQLite database through content URIs.
 * Each table has a directory URI and an item URI ending in a numeric row id, both listed in
 * UriType. Every request resolves its URI through the shared UriMatcher to a UriType, gets the
 * lazily opened database from getDatabase, and runs the SQL call for that type's table. Item URIs
 * have their id folded into the selection by buildSelection and prependSelectionArg. Writes notify
 * the resolver on the request URI, which reaches cursors that query registered for change
 * notifications. bulkInsert and applyBatch run inside one database transaction.
 */
package com.fk.db.data.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;

import com.fk.db.data.provider.FkContent.FkBuyCreditsOfferLists;
import com.fk.db.data.provider.FkContent.FkContacts;
import com.fk.db.data.provider.FkContent.FkCountries;
import com.fk.db.data.provider.FkContent.FkEarnedCreditRecord;
import com.fk.db.data.provider.FkContent.FkFAQ;
import com.fk.db.data.provider.FkContent.FkLiveCallRates;
import com.fk.db.data.provider.FkContent.FkNativeCallRates;
import com.fk.db.data.provider.FkContent.FkOutgoingCalls;
import com.fk.db.data.provider.FkContent.FkTopAddressBookCountries;

import java.util.ArrayList;

/**
 * Content provider over the local FkProvider database.
 */
@SuppressWarnings ("unused")
public final class FkProvider extends ContentProvider {
   static final String TAG = FkProvider.class.getSimpleName();
   static final Uri INTEGRITY_CHECK_URI = Uri.parse ("content://com.fk.db.provider.FkProvider/integrityCheck");
   // Declared before the static block, so the matcher already exists when the enum constructors
   // register their paths in it.
   static final UriMatcher uriMatcher = new UriMatcher (UriMatcher.NO_MATCH);

   static {
      // Initialise the enum so that every URI is registered with the matcher.
      UriType.values ();
   }

   /**
    * The requested URIs, each with its table name and MIME type.
    */
   static enum UriType {
      /**
       * Each constant gives a URI path, the table it maps to and its MIME type; the "#" in an item
       * path matches only a numeric segment, and the item variant shares its table with the
       * directory variant.
       */
      FK_CONTACTS ("fkContacts", "fkContacts", "vnd.android.cursor.dir/fk-fkcontacts"),
      FK_CONTACTS_ID ("fkContacts/#", "fkContacts", "vnd.android.cursor.item/fk-fkcontacts"),
      FK_OUTGOING_CALLS ("fkOutgoingCalls", "fkOutgoingCalls", "vnd.android.cursor.dir/fk-fkoutgoingcalls"),
      FK_OUTGOING_CALLS_ID ("fkOutgoingCalls/#", "fkOutgoingCalls", "vnd.android.cursor.item/fk-fkoutgoingcalls"),
      FK_LIVE_CALL_RATES ("fkLiveCallRates", "fkLiveCallRates", "vnd.android.cursor.dir/fk-fklivecallrates"),
      FK_LIVE_CALL_RATES_ID ("fkLiveCallRates/#", "fkLiveCallRates", "vnd.android.cursor.item/fk-fklivecallrates"),
      FK_COUNTRIES ("fkCountries", "fkCountries", "vnd.android.cursor.dir/fk-fkcountries"),
      FK_COUNTRIES_ID ("fkCountries/#", "fkCountries", "vnd.android.cursor.item/fk-fkcountries"),
      FK_TOP_ADDRESS_BOOK_COUNTRIES ("fkTopAddressBookCountries", "fkTopAddressBookCountries", "vnd.android.cursor.dir/fk-fktopaddressbookcountries"),
      FK_TOP_ADDRESS_BOOK_COUNTRIES_ID ("fkTopAddressBookCountries/#", "fkTopAddressBookCountries", "vnd.android.cursor.item/fk-fktopaddressbookcountries"),
      FK_BUY_CREDITS_OFFER_LISTS ("fkBuyCreditsOfferLists", "fkBuyCreditsOfferLists", "vnd.android.cursor.dir/fk-fkbuycreditsofferlists"),
      FK_BUY_CREDITS_OFFER_LISTS_ID ("fkBuyCreditsOfferLists/#", "fkBuyCreditsOfferLists", "vnd.android.cursor.item/fk-fkbuycreditsofferlists"),
      FK_EARNED_CREDIT_RECORD ("fkEarnedCreditRecord", "fkEarnedCreditRecord", "vnd.android.cursor.dir/fk-fkearnedcreditrecord"),
      FK_EARNED_CREDIT_RECORD_ID ("fkEarnedCreditRecord/#", "fkEarnedCreditRecord", "vnd.android.cursor.item/fk-fkearnedcreditrecord"),
      FK_FAQ ("fkFAQ", "fkFAQ", "vnd.android.cursor.dir/fk-fkfaq"),
      FK_FAQ_ID ("fkFAQ/#", "fkFAQ", "vnd.android.cursor.item/fk-fkfaq"),
      FK_NATIVE_CALL_RATES ("fkNativeCallRates", "fkNativeCallRates", "vnd.android.cursor.dir/fk-fknativecallrates"),
      FK_NATIVE_CALL_RATES_ID ("fkNativeCallRates/#", "fkNativeCallRates", "vnd.android.cursor.item/fk-fknativecallrates");

      private String mTableName;
      private String mType;

      /**
       * Registers the path with the enum ordinal as the match code, so getUriType can turn a match
       * code back into the constant by array index.
       */
      private UriType(String path, String tableName, String type) {
         this.mTableName = tableName;
         mType = type;
         FkProvider.uriMatcher.addURI ("com.fk.db.provider.FkProvider", path, ordinal ());
      }

      String getTableName() {
         return mTableName;
      }

      String getMimeType() {
         return mType;
      }
   }

   // Unknown URIs give UriMatcher.NO_MATCH, which is negative, so they throw. getEnumConstants
   // lists constants in declaration order, so index equals ordinal; for example
   // ".../fkCountries/42" matches code 7, which is FK_COUNTRIES_ID.
   private static UriType getUriType(Uri uri) {
      int code = uriMatcher.match (uri);
      if (code < 0) throw new IllegalArgumentException ("Unknown URI " + uri);
      return UriType.class.getEnumConstants ()[code];
   }

   /**
    * The database is opened lazily, when a request first needs it.
    */

   @Override
   public boolean onCreate() {
      // Returning true reports a successful start; no database work is done here.
      return true;
   }

   /*
    * Return an open database, using the database helper to create it when needed.
    */
   private SQLiteDatabase database;

   // Synchronized so two threads cannot both see a null or closed database and open it twice. It
   // reopens through a new helper whenever the cached database has been closed, and every query,
   // insert, update, delete and batch uses this one instance, which is what lets applyBatch's
   // transaction cover the operations it runs.
   public synchronized SQLiteDatabase getDatabase(Context context) {
      if (database == null || !database.isOpen ()) {
         database = new FkProviderDatabaseHelper (this, context, "FkProvider.db").getWritableDatabase ();
         if (database != null) {
            database.setLockingEnabled (true);
         }
      }

      return database;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      Cursor cursor = null;
      String id;
      UriType type = getUriType (uri);

      SQLiteDatabase database = getDatabase (getContext ());

      switch (type) {
         // Query the projection case, with an appended ID.
         case FK_CONTACTS_ID:
         case FK_OUTGOING_CALLS_ID:
         case FK_LIVE_CALL_RATES_ID:
         case FK_COUNTRIES_ID:
         case FK_TOP_ADDRESS_BOOK_COUNTRIES_ID:
         case FK_BUY_CREDITS_OFFER_LISTS_ID:
         case FK_EARNED_CREDIT_RECORD_ID:
         case FK_FAQ_ID:
         case FK_NATIVE_CALL_RATES_ID:
            // Segment 0 is the table path and segment 1 is the row id the "#" pattern matched.
            id = uri.getPathSegments ().get (1);
            // The id placeholder comes first in the selection, so the id must be the first
            // argument. For example, id 5 with selection "iso = ?" and args ["IN"] gives "_id = ?
            // AND (iso = ?)" with ["5", "IN"].
            cursor = database.query (type.getTableName (), projection, buildSelection (selection), prependSelectionArg (id, selectionArgs), null, null, sortOrder);
            break;
         // Query the projection case, without an appended ID.
         case FK_CONTACTS:
         case FK_OUTGOING_CALLS:
         case FK_LIVE_CALL_RATES:
         case FK_COUNTRIES:
         case FK_TOP_ADDRESS_BOOK_COUNTRIES:
         case FK_BUY_CREDITS_OFFER_LISTS:
         case FK_EARNED_CREDIT_RECORD:
         case FK_FAQ:
         case FK_NATIVE_CALL_RATES:
            // The caller's selection and arguments pass through unchanged; a null selection
            // returns every row.
            cursor = database.query (type.getTableName (), projection, selection, selectionArgs, null, null, sortOrder);
            break;
      }

      // Registering the request URI lets the notifyChange calls in insert, update, delete and
      // bulkInsert tell this cursor's observers that data changed.
      if (null != cursor && !isTemporary ()) {
         // Tell the cursor to register itself to receive content URI notifications.
         cursor.setNotificationUri (getContext ().getContentResolver (), uri);
      }

      // Every UriType falls into one of the two case groups above, so the cursor comes from a
      // database query.
      return cursor;
   }

   /**
    * Combine the currently requested row ID with a selection.
    *
    * @param extra additional restrictions on the query
    */
   private String buildSelection(String extra) {
      // Always starts with the id test; the caller's extra selection is wrapped in parentheses so
      // an OR inside it cannot escape the id restriction. With extra null the result is just "_id
      // = ?".
      StringBuilder selection = new StringBuilder (256);
      selection.append (BaseColumns._ID).append (" = ?");
      if (extra != null) {
         selection.append (" AND (").append (extra).append (')');
      }
      return selection.toString ();
   }

   /**
    * Prepend the currently requested row ID to an array of selection values.
    *
    * @param oldArgs previous selection values, if any
    */
   private String[] prependSelectionArg(String rowid, String[] oldArgs) {
      // A null argument array gives a one-element array holding the id; otherwise the old
      // arguments are shifted one place right, so ["IN"] with id "5" becomes ["5", "IN"].
      final String[] newArgs;
      if (null == oldArgs) {
         newArgs = new String[]{rowid};
      }
      else {
         final int N = oldArgs.length;
         newArgs = new String[N + 1];
         newArgs[0] = rowid;
         System.arraycopy (oldArgs, 0, newArgs, 1, N);
      }
      return newArgs;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      // Both case groups set rows, so the returned count comes from the database update.
      int rows = -1;
      String id;
      UriType type = getUriType (uri);
      SQLiteDatabase database = getDatabase (getContext ());

      switch (type) {
         // Update the row with the appended ID.
         case FK_CONTACTS_ID:
         case FK_OUTGOING_CALLS_ID:
         case FK_LIVE_CALL_RATES_ID:
         case FK_COUNTRIES_ID:
         case FK_TOP_ADDRESS_BOOK_COUNTRIES_ID:
         case FK_BUY_CREDITS_OFFER_LISTS_ID:
         case FK_EARNED_CREDIT_RECORD_ID:
         case FK_FAQ_ID:
         case FK_NATIVE_CALL_RATES_ID:
            // The id comes from the path and is combined with any caller selection, as in query.
            id = uri.getPathSegments ().get (1);
            rows = database.update (type.getTableName (), values, buildSelection (selection), prependSelectionArg (id, selectionArgs));
            break;
         // Update the rows matching the selection.
         case FK_CONTACTS:
         case FK_OUTGOING_CALLS:
         case FK_LIVE_CALL_RATES:
         case FK_COUNTRIES:
         case FK_TOP_ADDRESS_BOOK_COUNTRIES:
         case FK_BUY_CREDITS_OFFER_LISTS:
         case FK_EARNED_CREDIT_RECORD:
         case FK_FAQ:
         case FK_NATIVE_CALL_RATES:
            // With a null selection every row in the table is updated.
            rows = database.update (type.getTableName (), values, selection, selectionArgs);
            break;
      }
      // Notifies even when zero rows changed.
      getContext ().getContentResolver ().notifyChange (uri, null);
      return rows;
   }

   @Override
   public String getType(Uri uri) {
      // Unknown URIs throw through getUriType rather than returning null.
      return getUriType (uri).getMimeType ();
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      // Stays null when the database reports a failed insert with id -1.
      Uri item = null;
      UriType type = getUriType (uri);
      SQLiteDatabase database = getDatabase (getContext ());

      // Only directory URIs accept inserts; an item URI such as ".../fkFAQ/3" falls to default and
      // throws.
      switch (type) {
         case FK_CONTACTS:
         case FK_OUTGOING_CALLS:
         case FK_LIVE_CALL_RATES:
         case FK_COUNTRIES:
         case FK_TOP_ADDRESS_BOOK_COUNTRIES:
         case FK_BUY_CREDITS_OFFER_LISTS:
         case FK_EARNED_CREDIT_RECORD:
         case FK_FAQ:
         case FK_NATIVE_CALL_RATES:
            // Set the value for the item.
            long id = database.insert (type.getTableName (), "foo", values);
            // If there was an error inserting the row, don't form the URI.
            if (id != -1) {
               // Builds the new row's URI from the request URI; inserting into ".../fkFAQ" with
               // new id 12 gives ".../fkFAQ/12".
               item = ContentUris.withAppendedId (uri, id);
            }
            break;
         // Throw an IllegalArgumentException for unknown URI values.
         default:
            throw new IllegalArgumentException ("Unknown URI " + uri);
      }
      // Notify the resolver if the uri has been changed, and return the newly inserted item.
      getContext ().getContentResolver ().notifyChange (uri, null);
      // Callers must handle null, which means the row was not inserted.
      return item;
   }

   @Override
   public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
      // Each operation's apply calls back into this provider's insert, update or delete, which get
      // the same database from getDatabase, so they run inside this transaction. The results array
      // is passed in so later operations can refer back to earlier results.
      SQLiteDatabase database = getDatabase (getContext ());
      // Run all operations in one transaction, yielding to other threads between operations.
      database.beginTransaction ();
      try {
         final ContentProviderResult[] results = new ContentProviderResult[operations.size ()];
         for (int i = 0, N = results.length; i < N; i++) {
            results[i] = operations.get (i).apply (this, results, i);
            // Yielding commits the work done so far when another thread is waiting, so an
            // exception after a yield rolls back only the operations since that yield.
            database.yieldIfContendedSafely ();
         }
         // Reached only if no operation threw; otherwise endTransaction in finally rolls back the
         // uncommitted work.
         database.setTransactionSuccessful ();
         return results;
      }
      finally {
         database.endTransaction ();
      }
   }

   @Override
   public int bulkInsert(Uri uri, ContentValues[] values) {
      // Each case compiles its table's insert SQL once, then binds and executes it once per
      // ContentValues, all in one transaction.
      UriType type = getUriType (uri);
      Context context = getContext ();

      SQLiteDatabase database = getDatabase (context);
      database.beginTransaction ();

      int inserted;
      SQLiteStatement insert = null;
      try {
         switch (type) {
            case FK_CONTACTS: {
               insert = database.compileStatement(FkContacts.getInsertSql ());
               for (ContentValues cv : values) {
                  FkContacts.bindValues (insert, cv);
                  insert.execute ();
                  // Clearing after each row makes any parameter left unbound for the next row null
                  // rather than the previous row's value.
                  insert.clearBindings ();
               }

               // Marked successful only after every row executed; an exception from execute skips
               // this, so endTransaction rolls the whole batch back and no count is returned.
               database.setTransactionSuccessful ();
               // The count is the number of input rows, since any failure throws before this
               // point; an empty array returns 0.
               inserted = values.length;
               break;
            }

            case FK_OUTGOING_CALLS: {
               insert = database.compileStatement(FkOutgoingCalls.getInsertSql ());
               for (ContentValues cv : values) {
                  FkOutgoingCalls.bindValues (insert, cv);
                  insert.execute ();
                  insert.clearBindings ();
               }

               database.setTransactionSuccessful ();
               inserted = values.length;
               break;
            }

            case FK_LIVE_CALL_RATES: {
               insert = database.compileStatement(FkLiveCallRates.getInsertSql ());
               for (ContentValues cv : values) {
                  FkLiveCallRates.bindValues (insert, cv);
                  insert.execute ();
                  insert.clearBindings ();
               }

               database.setTransactionSuccessful ();
               inserted = values.length;
               break;
            }

            case FK_COUNTRIES: {
               insert = database.compileStatement(FkCountries.getInsertSql ());
               for (ContentValues cv : values) {
                  FkCountries.bindValues (insert, cv);
                  insert.execute ();
                  insert.clearBindings ();
               }

               database.setTransactionSuccessful ();
               inserted = values.length;
               break;
            }

            case FK_TOP_ADDRESS_BOOK_COUNTRIES: {
               insert = database.compileStatement(FkTopAddressBookCountries.getInsertSql ());
               for (ContentValues cv : values) {
                  FkTopAddressBookCountries.bindValues (insert, cv);
                  insert.execute ();
                  insert.clearBindings ();
               }

               database.setTransactionSuccessful ();
               inserted = values.length;
               break;
            }

            case FK_BUY_CREDITS_OFFER_LISTS: {
               insert = database.compileStatement(FkBuyCreditsOfferLists.getInsertSql ());
               for (ContentValues cv : values) {
                  FkBuyCreditsOfferLists.bindValues (insert, cv);
                  insert.execute ();
                  insert.clearBindings ();
               }

               database.setTransactionSuccessful ();
               inserted = values.length;
               break;
            }

            case FK_EARNED_CREDIT_RECORD: {
               insert = database.compileStatement(FkEarnedCreditRecord.getInsertSql ());
               for (ContentValues cv : values) {
                  FkEarnedCreditRecord.bindValues (insert, cv);
                  insert.execute ();
                  insert.clearBindings ();
               }

               database.setTransactionSuccessful ();
               inserted = values.length;
               break;
            }

            case FK_FAQ: {
               insert = database.compileStatement(FkFAQ.getInsertSql ());
               for (ContentValues cv : values) {
                  FkFAQ.bindValues (insert, cv);
                  insert.execute ();
                  insert.clearBindings ();
               }

               database.setTransactionSuccessful ();
               inserted = values.length;
               break;
            }

            case FK_NATIVE_CALL_RATES: {
               insert = database.compileStatement(FkNativeCallRates.getInsertSql ());
               for (ContentValues cv : values) {
                  FkNativeCallRates.bindValues (insert, cv);
                  insert.execute ();
                  insert.clearBindings ();
               }

               database.setTransactionSuccessful ();
               inserted = values.length;
               break;
            }

            // Item URIs are not accepted for bulk insert; the transaction is still ended in
            // finally, and because it was never marked successful nothing is kept.
            default:
               throw new IllegalArgumentException ("Unknown URI " + uri);
         }
      }
      finally {
         // The compiled statement is closed before the transaction ends, on success and on failure
         // alike.
         if (insert != null) insert.close ();
         database.endTransaction ();
      }
      // Only reached when the batch committed, so observers are not told of rows that were rolled
      // back.
      context.getContentResolver ().notifyChange (uri, null);
      return inserted;
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      String id;
      UriType type = getUriType (uri);
      SQLiteDatabase database = getDatabase (getContext ());
      int rows = -1;
      switch (type) {
         // Delete the row with the appended ID.
         case FK_CONTACTS_ID:
         case FK_OUTGOING_CALLS_ID:
         case FK_LIVE_CALL_RATES_ID:
         case FK_COUNTRIES_ID:
         case FK_TOP_ADDRESS_BOOK_COUNTRIES_ID:
         case FK_BUY_CREDITS_OFFER_LISTS_ID:
         case FK_EARNED_CREDIT_RECORD_ID:
         case FK_FAQ_ID:
         case FK_NATIVE_CALL_RATES_ID:
            // The id from the path is combined with any caller selection, as in query and update.
            id = uri.getPathSegments ().get (1);
            rows = database.delete (type.getTableName (), buildSelection (selection), prependSelectionArg (id, selectionArgs));
            break;

         // Delete the rows matching the selection.
         case FK_CONTACTS:
         case FK_OUTGOING_CALLS:
         case FK_LIVE_CALL_RATES:
         case FK_COUNTRIES:
         case FK_TOP_ADDRESS_BOOK_COUNTRIES:
         case FK_BUY_CREDITS_OFFER_LISTS:
         case FK_EARNED_CREDIT_RECORD:
         case FK_FAQ:
         case FK_NATIVE_CALL_RATES:
            // A null selection deletes every row in the table.
            rows = database.delete (type.getTableName (), selection, selectionArgs);
            break;
      }
      // Notifies even when no row was deleted.
      getContext ().getContentResolver ().notifyChange (uri, null);
      return rows;
   }
}
