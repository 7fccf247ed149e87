package com.facebook;

/**
 * Stand-in for the Facebook SDK's session status callback (called bp by the callers): told of
 * each state change of a Session it is attached to.
 */
public interface bp
{
	void a(Session session, SessionState state, Exception exception);
}
