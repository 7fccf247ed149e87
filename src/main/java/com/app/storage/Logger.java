package com.app.storage;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This class contains various logging methods.
 * 
 */
public class Logger {

	/**
	 * Off by default. While off, every log call does nothing, including the file write.
	 */
	private static boolean debugEnabled = false;
	private static String tag = "AdKit";

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void logErrorMessage(String key, String value) {
		if (debugEnabled) {
			writeToFile(value);
			// The key goes only to logcat; the file line gets the value alone.
			Log.e(tag, key + " : " + value);
		}
	}

	public static void logError(String error) {
		if (debugEnabled) {
			writeToFile(error);
			Log.e(tag, error);
		}
	}

	public static void logDebug(String error) {
		if (debugEnabled) {
			writeToFile(error);
			Log.d(tag, error);
		}
	}

	public static void logInfo(String error) {
		if (debugEnabled) {
			writeToFile(error);
			Log.i(tag, error);
		}
	}

	/**
	 * The message comes first, followed directly by the trace with no separator.
	 */
	public static String stackTraceToString(String message, final Throwable tx) {
		final StringWriter sw = new StringWriter();
		sw.write(message);
		final PrintWriter pw = new PrintWriter(sw);
		tx.printStackTrace(pw);
		return sw.toString();
	}

	public static void logException(Throwable throwable) {
		// Empty message, so only the trace is logged.
		logErrorWithException("", throwable);
	}

	public static void logErrorWithException(String errorMessage, Throwable ex) {
		if (debugEnabled) {
			String message = stackTraceToString(errorMessage, ex);
			writeToFile(message);
			Log.e(tag, errorMessage, ex);
		}

	}

	public static void writeToFile(String log) {
		File file = null;
		// Uses external storage when it is mounted, else the data directory. If the file cannot be
		// created there, the error goes only to logcat.
		if(Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pokktlogs.txt");
		} else {
			file = new File(Environment.getDataDirectory().getAbsolutePath() + "/pokktlogs.txt");
		}
		
		boolean exists = file.exists();
		BufferedWriter writer = null;
		
		try {
			if(!exists) {
				exists = file.createNewFile();
			}

			if(exists) {
				//file exists
				writer = new BufferedWriter(new FileWriter(file, true));
				// Appends each entry after a millisecond timestamp, followed by a blank line.
				writer.write(System.currentTimeMillis() + " " + log);
				writer.newLine();
				writer.newLine();
				writer.flush();
			}
		} catch (Exception e) {
			// Write failures reach logcat only and never propagate.
			Log.e(tag, "Could not log to file with debug on", e);
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (Exception e) {
				Log.e(tag, "Could not log to file with debug on", e);
			}
		}
	}
}
