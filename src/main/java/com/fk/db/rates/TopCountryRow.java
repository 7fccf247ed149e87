/*
 * One row of the top address-book countries table: a country, its call rate and how many contacts
 * it has. It converts itself to ContentValues for inserting through the provider, and sorts in
 * descending order of contact count.
 */
package com.fk.db.rates;

import android.content.ContentValues;

import com.fk.db.data.provider.FkContent.FkTopAddressBookCountries;

public class TopCountryRow implements Comparable<TopCountryRow> {
   public String countryCode;
   public String countryName;
   public String countryIso;
   public double callRate;
   public int    numberOfContacts = 0;

   /**
    * Keys come from the table's column definitions; no row id is put, so an insert gets a new id
    * from the database.
    */
   public ContentValues toContentValues() {
      ContentValues values = new ContentValues();
      values.put(FkTopAddressBookCountries.Columns.COUNTRY_CODE.getName(), countryCode);
      values.put(FkTopAddressBookCountries.Columns.COUNTRY_NAME.getName(), countryName);
      values.put(FkTopAddressBookCountries.Columns.COUNTRY_ISO.getName(), countryIso);
      values.put(FkTopAddressBookCountries.Columns.CALL_RATE.getName(), callRate);
      values.put(FkTopAddressBookCountries.Columns.NUMBER_OF_CONTACTS.getName(), numberOfContacts);
      return values;
   }

   /**
    * Rows with more contacts come first.
    */
   @Override
   public int compareTo(TopCountryRow other) {
      // For example, this row with 3 contacts and other with 10 gives 7, which is positive, so
      // this row sorts after the one with more contacts.
      return other.numberOfContacts - numberOfContacts;
   }

}
