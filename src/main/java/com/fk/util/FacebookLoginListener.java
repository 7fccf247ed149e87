/*
 * Receives the outcome of a Facebook login; the response passed to onError may be null.
 */
package com.fk.util;

import com.facebook.Response;

public interface FacebookLoginListener{
	public void onSuccess();
	public void onError(Response error);
}
