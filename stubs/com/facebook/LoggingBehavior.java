package com.facebook;

/**
 * Stand-in for the Facebook SDK's logging behaviours, as handed to Settings.addLoggingBehavior.
 */
public enum LoggingBehavior
{
	INCLUDE_ACCESS_TOKENS
}
