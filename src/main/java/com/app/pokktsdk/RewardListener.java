/*
 * Declares two callbacks: onAmount with a float and onMessage with text.
 */
package com.app.pokktsdk;

public interface RewardListener
{
	
	public void onAmount(float amount);
	
	public void onMessage(String message);
}
