/*
 * Forwards a popup window's dismissal to PopupMenuHelper.hide, which hides the host view.
 */
package com.fk.util;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	
	final PopupMenuHelper owner;

	PopupDismissListener(PopupMenuHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.hide();
	}
	
}
