/*
 * Reads values from the application's manifest meta-data and checks whether a permission is
 * granted.
 */
package com.app.pokktsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

class ManifestUtil {	
	 /**
	  * Returns null when the package is not found. If the manifest has no meta-data, ai.metaData
	  * is null and the resulting NullPointerException reaches getMetaData.
	  */
	 private static Object queryMetaData(Context ctx, String key) {
			try {
				PackageManager pm = ctx.getPackageManager();
				ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				return ai.metaData.get(key);
			} catch (PackageManager.NameNotFoundException e) {

			}
	        return null;
	    }
	 /**
	  * True only for PERMISSION_GRANTED; the check covers either the IPC caller or this app
	  * itself.
	  */
	 public static boolean hasPermission(Context ctx, String permission) {
	        final int result = ctx.checkCallingOrSelfPermission(permission);
	        return result == PackageManager.PERMISSION_GRANTED;
	 }

	 /**
	  * Turns any exception from queryMetaData, including a missing meta-data bundle, into a null
	  * result.
	  */
	 public static Object getMetaData(Context ctx, String key) {
	        Object value = null;
	        try {
	            value = queryMetaData(ctx, key);
	        } catch (Exception e) {

	        }
	        return value;
	    }	 
}
