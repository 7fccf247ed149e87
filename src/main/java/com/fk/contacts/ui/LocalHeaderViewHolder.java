/*
 * Keeps a sticky header's title view, stored as the header view's tag for reuse.
 */
package com.fk.contacts.ui;

import android.widget.TextView;

class LocalHeaderViewHolder {

	final ContactsListFragment fragment;
    TextView titleView;
    
    LocalHeaderViewHolder(ContactsListFragment fragment) {
    	
    	this.fragment = fragment;
    	
    	
    }

}
