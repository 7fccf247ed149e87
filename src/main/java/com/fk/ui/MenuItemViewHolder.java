/*
 * Caches the text and icon views of one menu row and is stored as that row's tag.
 */
package com.fk.ui;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemViewHolder {
	final MenuAdapter adapter;
	
	TextView text;
	ImageView icon;
	
	MenuItemViewHolder(MenuAdapter adapter) {
		this.adapter = adapter;
	}
}
