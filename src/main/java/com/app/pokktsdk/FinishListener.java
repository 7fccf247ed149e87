/*
 * Declares one no-argument callback, onFinish, with no data passed.
 */
package com.app.pokktsdk;

 public interface FinishListener
{
	public void onFinish();
}
