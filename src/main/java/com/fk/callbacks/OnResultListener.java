/*
 * Callback reporting a result as three integers: position, type and value.
 */
package com.fk.callbacks;

public interface OnResultListener
{
    public void onResult(int position, int type, int value);
}
