/*
 * Callback with no arguments, invoked to signal that something is ready.
 */
package com.fk.callbacks;

public interface OnReadyListener
{
    public void onReady();

}
