package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' "repairable" exception.
 */
public class GooglePlayServicesRepairableException extends Exception
{
	public GooglePlayServicesRepairableException(int errorCode)
	{
		super("Google Play services needs repair: " + errorCode);
	}
}
