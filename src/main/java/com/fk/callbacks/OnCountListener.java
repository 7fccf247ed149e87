/*
 * Callback that receives an integer count from whichever object notifies it.
 */
package com.fk.callbacks;

public interface OnCountListener
{
    public void onCount(int count);

}
