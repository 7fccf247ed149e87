/*
 * Declares one callback, onResult, that delivers a single boolean outcome.
 */
package com.app.pokktsdk;

 public interface ResultListener{
	
	 public void onResult(boolean result); 
	
}
