/*
 * HomeFragment reports to its host through these callbacks when a contact tile is selected or a
 * tile action is requested.
 */
package com.fk.fragments;

import com.fk.contacts.model.ContactEntry;

public interface HomeListener {
	void onContactSelected(ContactEntry contact);
	void onActionRequested();
}
