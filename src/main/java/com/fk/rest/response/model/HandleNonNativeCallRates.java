/*
 * Response listing numbers with ISO, country code, city code and rate, plus a message; the list
 * starts empty rather than null.
 */
package com.fk.rest.response.model;

import java.util.ArrayList;
import java.util.List;

public class HandleNonNativeCallRates {

	public class NonNativeNumber {
		public int id;
		public String mobile_number;
		public String country_iso;
		public String country_code;
		public String city_code;
		public double rate;
		
		/**
		 * Returns the int id widened to long.
		 */
		public long getId(){
			return id;
		}
	}

	public String message;
	public List<NonNativeNumber> NonNativeNumbers = new ArrayList<NonNativeNumber>();
}
