package com.fk.contacts.views;

import com.fk.contacts.model.ContactEntry;

/**
 * Told when a contact tile is tapped, with the tile's entry.
 */
public interface TileClickListener {
	void onTileClicked(ContactEntry contact);
}
