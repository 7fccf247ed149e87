package com.facebook;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's settings: sdkInitialize(Context) initialises the SDK with the
 * application context, addLoggingBehavior(LoggingBehavior) turns a logging behaviour on.
 */
public final class Settings
{
	private static Context applicationContext;
	private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

	public static synchronized void sdkInitialize(Context context)
	{
		applicationContext = context.getApplicationContext();
	}

	public static synchronized void addLoggingBehavior(LoggingBehavior behavior)
	{
		loggingBehaviors.add(behavior);
	}
}
