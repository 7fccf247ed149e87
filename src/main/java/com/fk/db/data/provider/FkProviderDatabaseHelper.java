/*
 * Opens the provider's SQLite database at schema version 1. On first creation it has each of nine
 * FkContent table classes create its table, and on a version change it passes the old and new
 * versions to each so it can migrate itself.
 */
package com.fk.db.data.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class FkProviderDatabaseHelper extends SQLiteOpenHelper {

    final FkProvider provider;

    FkProviderDatabaseHelper(FkProvider provider, Context context, String name) {
        // A null cursor factory means the default cursors are used; raising the version argument
        // makes SQLiteOpenHelper call onUpgrade on existing databases.
        super(context, name, null, 1);

        this.provider = provider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(FkProvider.TAG, "Creating FkProvider database");

        // SQLiteOpenHelper runs onCreate inside one transaction, so if any table fails to create,
        // none of them are kept.
        FkContent.FkContacts.createTable(db);
        FkContent.FkOutgoingCalls.createTable(db);
        FkContent.FkLiveCallRates.createTable(db);
        FkContent.FkCountries.createTable(db);
        FkContent.FkTopAddressBookCountries.createTable(db);
        FkContent.FkBuyCreditsOfferLists.createTable(db);
        FkContent.FkEarnedCreditRecord.createTable(db);
        FkContent.FkFAQ.createTable(db);
        FkContent.FkNativeCallRates.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each table class handles its own migration, so a table left out of this list is never
        // upgraded.
        FkContent.FkContacts.onUpgrade(db, oldVersion, newVersion);
        FkContent.FkOutgoingCalls.onUpgrade(db, oldVersion, newVersion);
        FkContent.FkLiveCallRates.onUpgrade(db, oldVersion, newVersion);
        FkContent.FkCountries.onUpgrade(db, oldVersion, newVersion);
        FkContent.FkTopAddressBookCountries.onUpgrade(db, oldVersion, newVersion);
        FkContent.FkBuyCreditsOfferLists.onUpgrade(db, oldVersion, newVersion);
        FkContent.FkEarnedCreditRecord.onUpgrade(db, oldVersion, newVersion);
        FkContent.FkFAQ.onUpgrade(db, oldVersion, newVersion);
        FkContent.FkNativeCallRates.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
    }
}
