package com.facebook;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's settings (called bs by the callers): a(Context) initialises
 * the SDK with the application context, a(LoggingBehavior) turns a logging behaviour on.
 */
public final class bs
{
	private static Context applicationContext;
	private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

	public static synchronized void a(Context context)
	{
		applicationContext = context.getApplicationContext();
	}

	public static synchronized void a(LoggingBehavior behavior)
	{
		loggingBehaviors.add(behavior);
	}
}
