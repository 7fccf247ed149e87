package com.fk.contacts.views;

/**
 * Told when the action of a heading tile is tapped.
 */
public interface HeadingListener {
	void onTileAction();
}
