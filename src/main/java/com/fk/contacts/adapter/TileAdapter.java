/*
 * Merges two adapters into one list. Positions below the tile adapter's current count go to it;
 * later positions have that count subtracted and go to the shortcuts adapter. View types are
 * offset in the same way, so the list only recycles a view into the part that made it.
 */
package com.fk.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fk.fragments.HomeFragment;

/**
 * The home list: the favourite tile rows (heading row first) followed by the call shortcuts. Each
 * part is drawn by its own adapter; this one only maps the list positions onto them.
 */
public class TileAdapter extends BaseAdapter {

	final Context context;
	final HomeFragment fragment;
	final ContactTileAdapter tileAdapter;
	final ShortcutsAdapter shortcutsAdapter;

	public TileAdapter(Context context, HomeFragment fragment, ContactTileAdapter tileAdapter,
			ShortcutsAdapter shortcutsAdapter) {
		this.context = context;
		this.fragment = fragment;
		this.tileAdapter = tileAdapter;
		this.shortcutsAdapter = shortcutsAdapter;
	}

	@Override
	public int getCount() {
		return tileAdapter.getCount() + shortcutsAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		// With 3 tile rows, position 5 becomes shortcut position 2.
		int tileCount = tileAdapter.getCount();
		return position < tileCount ? tileAdapter.getItem(position)
				: shortcutsAdapter.getItem(position - tileCount);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever either part grows or shrinks.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return tileAdapter.getViewTypeCount() + shortcutsAdapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		int tileCount = tileAdapter.getCount();
		// Shortcut types start after the tile types. For example, with 2 tile types, shortcut type
		// 0 is reported as 2, keeping each part's convertViews apart.
		return position < tileCount ? tileAdapter.getItemViewType(position)
				: tileAdapter.getViewTypeCount() + shortcutsAdapter.getItemViewType(position - tileCount);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int tileCount = tileAdapter.getCount();
		return position < tileCount ? tileAdapter.getView(position, convertView, parent)
				: shortcutsAdapter.getView(position - tileCount, convertView, parent);
	}
}
