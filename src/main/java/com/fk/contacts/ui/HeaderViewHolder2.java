package com.fk.contacts.ui;

import android.widget.TextView;

/**
 * Keeps the header's title view in the view's tag, so recycled headers skip findViewById.
 */
class HeaderViewHolder2 {

	final ContactsListFragment fragment;
    TextView titleView;
    
    HeaderViewHolder2(ContactsListFragment fragment) {
    	
    	this.fragment = fragment;
    	
    	
    }

}
