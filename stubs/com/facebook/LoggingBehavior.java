package com.facebook;

/**
 * Stand-in for the Facebook SDK's logging behaviours, as handed to bs.a(LoggingBehavior).
 */
public enum LoggingBehavior
{
	INCLUDE_ACCESS_TOKENS
}
