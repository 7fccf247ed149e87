/*
 * Callback with no arguments, invoked to report that something was dismissed.
 */
package com.fk.callbacks;

public interface OnDismissListener
{
    public void onDismiss();
}
