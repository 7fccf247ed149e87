/*
 * Starts the fragment's contacts loader 222 on the UI thread, but only when the reported action
 * equals the data-loaded broadcast, ignoring case.
 */
package com.fk.contacts.ui;

class ContactsReloadRunnable implements Runnable{

	final AllContactsFragment fragment;
    final String action;

    ContactsReloadRunnable(AllContactsFragment fragment,String action) {
        this.fragment = fragment;
        this.action=action;
    }

    @Override
    public void run() {
    	
		if (action.equalsIgnoreCase("com.fk.CONTACTS_DATA_LOADED")){
			
			fragment.getActivity().getSupportLoaderManager().initLoader(222, null,fragment);
        	
       }
    }
}
