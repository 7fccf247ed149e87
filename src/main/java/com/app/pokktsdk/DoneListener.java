/*
 * Declares one no-argument callback, onDone, with no data passed.
 */
package com.app.pokktsdk;

public interface DoneListener{
	
	public void onDone();
	
}
