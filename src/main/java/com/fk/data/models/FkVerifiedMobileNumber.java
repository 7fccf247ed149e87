/*
 * Holds a phone number with its code and ISO, unverified by default.
 */
package com.fk.data.models;

public class FkVerifiedMobileNumber {
	public String code;
	public String iso;
	public String number;
	public boolean isVerified = false;
}
