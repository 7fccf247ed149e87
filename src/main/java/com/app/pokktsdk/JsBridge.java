/*
 * Holds the coin screen and context for the object that GetCoinScreen exposes to page scripts as
 * AndroidFunction.
 */
package com.app.pokktsdk;

import android.content.Context;

public class JsBridge {
	
	final GetCoinScreen screen;
	Context context;

	JsBridge(GetCoinScreen screen, Context context) {
		super();
		
		this.screen = screen;
		this.context = context;
	}
}
