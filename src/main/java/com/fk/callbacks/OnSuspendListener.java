/*
 * Callback with no arguments, invoked to report that something was suspended.
 */
package com.fk.callbacks;

public interface OnSuspendListener
{
    public void onSuspend();

}
