package com.fk.db.data.provider;

import android.net.Uri;

/**
 * Super class for the tables of FkProvider.
 */
public abstract class FkContent {

	/**
	 * The content URI of FkProvider
	 */
	public static final Uri AUTHORITY_URI = Uri.parse("content://com.fk.db.provider.FkProvider");

	/**
	 * Package-private, so only the table classes in this package can extend it.
	 */
	FkContent() {
	}

}
