/*
 * Runs on the UI thread for ContactsListFragment.onTextChanged; when the action equals the
 * data-loaded action, ignoring case, it starts loader 111 with the fragment as callbacks.
 */
package com.fk.contacts.ui;

class DataLoadedRunnable implements Runnable {
    final ContactsListFragment fragment;
    final String action;

    DataLoadedRunnable(ContactsListFragment fragment, String action) {
        this.fragment = fragment;
        this.action = action;

    }

    @Override
    public void run() {
        if (action.equalsIgnoreCase("com.fk.CONTACTS_DATA_LOADED")) {
            fragment.getActivity().getSupportLoaderManager().initLoader(111, null,
                    fragment);
        }
    }
}
