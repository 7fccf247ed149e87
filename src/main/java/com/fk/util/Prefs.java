package com.fk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Each stored value has one key: savers take the key from the
 * caller, and getters read the key the savers write, whatever name the getter has.
 */
public class Prefs {

	private static final String PREFS_NAME = "FkPreferences";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/* Savers: the key comes from the caller */

	public static void saveString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static void saveStringValue(Context context, String key, String value) {
		saveString(context, key, value);
	}

	public static void saveValue(Context context, String key, String value) {
		saveString(context, key, value);
	}

	public static void putString(Context context, String key, String value) {
		saveString(context, key, value);
	}

	public static void saveInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static void setInt(Context context, String key, int value) {
		saveInt(context, key, value);
	}

	public static void putInt(Context context, String key, int value) {
		saveInt(context, key, value);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static void savePresentUser(Context context, String key, String json) {
		saveString(context, key, json);
	}

	public static void saveVerifiedMobile(Context context, String key, String json) {
		saveString(context, key, json);
	}

	public static void saveFlatRate(Context context, String key, String flatRate) {
		saveString(context, key, flatRate);
	}

	public static void saveNativeActualCallRate(Context context, String key, String callRate) {
		saveString(context, key, callRate);
	}

	public static void saveLatestVersionCode(Context context, String key, int versionCode) {
		saveInt(context, key, versionCode);
	}

	public static void saveLatestVersionName(Context context, String key, String versionName) {
		saveString(context, key, versionName);
	}

	/* Getters: null, 0 or false when nothing has been saved */

	/** FkUser JSON, saved by UserStorage.savePresentUser. */
	public static String getPresentUser(Context context) {
		return prefs(context).getString("PresentUser", null);
	}

	/** FkVerifiedMobileNumber JSON, saved by UserStorage.saveVerifiedMobile. */
	public static String getVerifiedMobile(Context context) {
		return prefs(context).getString("VerifiedMobileNumber", null);
	}

	public static String getVerifiedMobileJson(Context context) {
		return getVerifiedMobile(context);
	}

	/**
	 * Never null, since FkUtils.getDollarRate parses it: before saveFlatRate has run it reads
	 * "-1", the value saveFlatRate stores when no flat rate is known.
	 */
	public static String getFlatRate(Context context) {
		return prefs(context).getString("flatrate", "-1");
	}

	public static String getNativeActualCallRate(Context context) {
		return prefs(context).getString("NativeActualCallRate", null);
	}

	public static int getSavedVersionCode(Context context) {
		return prefs(context).getInt("LatestAppVersionCode", 0);
	}

	public static String getLatestVersionName(Context context) {
		return prefs(context).getString("LatestAppVersionName", null);
	}

	/** FkDefaults JSON, saved by the callbacks that receive defaults from the server. */
	public static String getDefaultsJson(Context context) {
		return prefs(context).getString("DefaultData", null);
	}

	public static String getModifiedDataJson(Context context) {
		return prefs(context).getString("ModifiedData", null);
	}

	public static int getDeviceMaxContactId(Context context) {
		return prefs(context).getInt("DeviceMaxContactID", 0);
	}

	/**
	 * The contacts sync status (ContactServiceQueueStatus JSON), saved under FkContactsService.extraKey.
	 * The service, the splash, the setup screen and the contact lists read it under the names
	 * below.
	 */
	public static String getQueueStatusJson(Context context) {
		return prefs(context).getString("contactServiceKey", null);
	}

	public static String getServiceStatusJson(Context context) {
		return getQueueStatusJson(context);
	}

	public static String getSettingsJson(Context context) {
		return getQueueStatusJson(context);
	}

	public static String getSetupStatusJson(Context context) {
		return getQueueStatusJson(context);
	}

	/** The background service status (ServiceQueueStatus JSON), saved under its BACKGROUND_SERVICE_KEY. */
	public static String getServiceQueueStatus(Context context) {
		return prefs(context).getString("backgroundServiceKey", null);
	}

	/** Id of the outgoing call in progress, kept under "OutgoingFreekall". */
	public static int getFreekallId(Context context) {
		return prefs(context).getInt("OutgoingFreekall", 0);
	}

	public static boolean hasMadeFirstCall(Context context) {
		return prefs(context).getBoolean("HasMadeFirstCall", false);
	}

	/** Saved when the feedback dialog has been shown once, after the first billed call. */
	public static boolean isFeedbackDialogShown(Context context) {
		return prefs(context).getBoolean("HasFeedbackDialogShown", false);
	}

	/** Saved by the piggy bank screen's onboarding dialog on its first tap. */
	public static boolean isOnBoardingShown(Context context) {
		return prefs(context).getBoolean("HasPiggyScreenOnBoardingShown", false);
	}

	public static boolean isOnBoardingDone(Context context) {
		return prefs(context).getBoolean("OnBoardingDone", false);
	}

	public static boolean isPiggyOnBoardingNeeded(Context context) {
		return prefs(context).getBoolean("PiggyOnBoardingNeeded", false);
	}

	public static boolean isPiggyOnBoardingDone(Context context) {
		return prefs(context).getBoolean("PiggyOnBoardingDone", false);
	}
}
