/*
 * Callback interface with one method that reports a changed text value.
 */
package com.fk.dialpad;

public interface OnValueChangeListener {
	public void onValueChanged(String text);
}
