package com.fk.analytics;

import android.os.SystemClock;
import android.util.Log;

/**
 * The app's analytics calls: screens shown, events and failures. The analytics service itself is
 * outside the app and not part of this build, so each call is recorded in the log under the tag
 * "Analytics".
 */
public class Analytics {

	private static final String TAG = "Analytics";

	private static String currentScreen;
	private static long screenStart;

	/** A screen came to the front. */
	public static void trackScreen(String screen) {
		currentScreen = screen;
		screenStart = SystemClock.elapsedRealtime();
		Log.i(TAG, "screen start: " + screen);
	}

	public static void trackScreenStart(String screen) {
		trackScreen(screen);
	}

	/** The screen shown last went to the back. */
	public static void endScreen() {
		if (currentScreen != null) {
			Log.i(TAG, "screen end: " + currentScreen + " after " + (SystemClock.elapsedRealtime() - screenStart) + " ms");
		}
		currentScreen = null;
	}

	public static void trackScreenEnd() {
		endScreen();
	}

	public static void clearScreen() {
		endScreen();
	}

	public static void endSession() {
		endScreen();
		Log.i(TAG, "session end");
	}

	public static void trackEvent(String event) {
		Log.i(TAG, "event: " + event);
	}

	/** An event with a named value, e.g. the credits a video earned. */
	public static void trackEvent(String event, String attribute, double value) {
		Log.i(TAG, "event: " + event + " (" + attribute + " = " + value + ")");
	}

	public static void logEvent(String event) {
		trackEvent(event);
	}

	public static void track(String event) {
		trackEvent(event);
	}

	/** A step that failed. */
	public static void logFailure(String failure) {
		Log.w(TAG, "failure: " + failure);
	}
}
