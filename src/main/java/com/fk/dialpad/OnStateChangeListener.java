/*
 * Callback interface with one method that reports a boolean state change.
 */
package com.fk.dialpad;

public interface OnStateChangeListener {
	public void onStateChanged(boolean state);
}
