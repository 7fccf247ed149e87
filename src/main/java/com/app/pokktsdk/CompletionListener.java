/*
 * Declares one no-argument callback, onComplete, for implementers to receive.
 */
package com.app.pokktsdk;

 public interface CompletionListener
{
	 public void onComplete();
}
