/*
 * Holds one menu entry's title and icon resource id for MenuAdapter.
 */
package com.fk.ui;

class MenuItem {
	final MenuAdapter adapter;
	
	String title;
	int iconResId;
	
	public MenuItem(MenuAdapter adapter, String title, int iconResId) {
		this.adapter = adapter;
		this.title = title;
		this.iconResId = iconResId;
	}
}
