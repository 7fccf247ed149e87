/*
 * Caches the text view of a reused header row for ContactsAdapter.getHeaderView.
 */
package com.fk.contacts.ui;

import android.widget.TextView;

class HeaderViewHolder {
	
	 final AllContactsFragment fragment;
	   TextView headerText;
	    HeaderViewHolder(AllContactsFragment fragment) {
	        this.fragment = fragment;
	    }
}
