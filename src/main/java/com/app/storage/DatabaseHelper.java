package com.app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Version 2. Raising it runs onUpgrade, which drops every stored transaction.
 */
class DatabaseHelper extends SQLiteOpenHelper {

	DatabaseHelper(Context context) {
		super(context, "pokkt_sdk", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order must match TransactionStore.columns[0].
		db.execSQL("create table tbl_transaction (sr_no integer primary key autoincrement,t_id text,coins text,type text,app_install_type text,package_name text,status text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.logErrorMessage("DataBase","Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// No migration: the table is recreated empty.
		db.execSQL("DROP TABLE IF EXISTS tbl_transaction");
		db.execSQL("create table tbl_transaction (sr_no integer primary key autoincrement,t_id text,coins text,type text,app_install_type text,package_name text,status text);");
	}
}
