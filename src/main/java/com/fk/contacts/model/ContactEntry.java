package com.fk.contacts.model;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.fk.db.data.provider.FkContent.FkContacts.Columns;

/**
 * One phone number of a contact: as read from the device or SIM, as validated and formatted by
 * FkUtils.validateAndFormatNumber, as stored in fkContacts, or as shown on a home tile. It travels
 * to FkBackgroundService as JSON when a call is placed.
 */
public class ContactEntry implements Comparable<ContactEntry> {

	/** fkContacts _id. */
	public long id;
	public long contactId;
	public String name;
	public String number;
	public String label;
	public String type;

	/** Filled by validateAndFormatNumber. */
	public boolean isValid;
	public String numberType;
	public String nationalNumber;
	public String internationalNumber;
	public String e164Number;
	public String countryCode;
	public String countryIso;
	public String formattedNumber;
	/** 1 when the number is in the user's own country, else isNonNative is 1. */
	public int isNative;
	public int isNonNative;

	/** -1 until a rate is known: CallRateLoader looks for a default rate only while it is -1. */
	public double callRate = -1.0;
	public String cityCode;

	/**
	 * Home tiles: the device row, and whether the contact is a favourite or starred. The photo is
	 * left out of the JSON.
	 */
	public long rowId;
	public boolean favorite;
	public boolean starred;
	public transient Bitmap photo;

	public String getNumber() {
		return number;
	}

	/**
	 * The number as shown in lists, "+<country code>-<number>", once the country code is known.
	 */
	public void updateFormattedNumber() {
		if (countryCode != null && number != null) {
			formattedNumber = "+" + countryCode + "-" + number;
		}
	}

	/**
	 * A row of fkContacts.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(Columns.CONTACT_ID.getName(), contactId);
		values.put(Columns.NAME.getName(), name);
		values.put(Columns.NUMBER.getName(), number);
		values.put(Columns.NUMBER_INTERNATIONAL.getName(), internationalNumber);
		values.put(Columns.NUMBER_NATIONAL.getName(), nationalNumber);
		values.put(Columns.NUMBER_E164.getName(), e164Number);
		values.put(Columns.NUMBER_TYPE.getName(), numberType);
		values.put(Columns.FORMATTED_NUMBER.getName(), formattedNumber);
		values.put(Columns.COUNTRY_ISO.getName(), countryIso);
		values.put(Columns.COUNTRY_CODE.getName(), countryCode);
		values.put(Columns.LABEL.getName(), label);
		values.put(Columns.TYPE.getName(), type);
		values.put(Columns.IS_LOCAL.getName(), isNative);
		values.put(Columns.IS_INTERNATIONAL.getName(), isNonNative);
		values.put(Columns.CALL_RATE.getName(), callRate);
		values.put(Columns.CITY_CODE.getName(), cityCode);
		return values;
	}

	/**
	 * The rate fields of a row, for a contact the server has rated.
	 */
	public ContentValues toUpdateContentValues() {
		ContentValues values = new ContentValues();
		values.put(Columns.CALL_RATE.getName(), callRate);
		values.put(Columns.CITY_CODE.getName(), cityCode);
		return values;
	}

	/**
	 * By name, ignoring case; entries without a name come last.
	 */
	@Override
	public int compareTo(ContactEntry other) {
		if (name == null || other.name == null) {
			return (name == null ? 1 : 0) - (other.name == null ? 1 : 0);
		}
		return name.compareToIgnoreCase(other.name);
	}
}
