/*
 * Callback interface reporting which view was toggled and its new boolean state.
 */
package com.fk.dialpad;

import android.view.View;

public interface OnViewToggleListener {
	public void onViewToggled(View view, boolean state);
}
