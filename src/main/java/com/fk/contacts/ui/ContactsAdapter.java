/*
 * Adapts the contacts cursor for the sticky-header list. Each new cursor gets a fresh
 * AlphabetIndexer over its name column, built with the fragment's alphabet string. That indexer
 * answers fast-scroll section queries and supplies header text, while header ids come from the
 * fragment's names array. newView inflates a row tagged with a ContactViewHolder, and bindView
 * turns the current cursor row into a ContactEntry through the fragment's manager.
 */
package com.fk.contacts.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.contacts.model.ContactEntry;
import com.fk.db.data.provider.FkContent.FkContacts.Columns;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

class ContactsAdapter extends CursorAdapter implements SectionIndexer,StickyListHeadersAdapter{

	private AlphabetIndexer indexer;
	private Context context;
	final AllContactsFragment fragment;
	
    public ContactsAdapter(AllContactsFragment fragment,Context context) {
		// Starts with no cursor and no auto-requery; rows appear once ContactsSwapRunnable swaps
		// in a loaded cursor.
		super(context, null, false);
		this.fragment = fragment;
		this.context=context;
		// Stored on the fragment so swapCursor can build each new indexer from it.
		this.fragment.alphabet=context.getString(R.string.alphabet);
	}


	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder(fragment);
			convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.contact_list_header, parent, false);
			holder.headerText = (TextView)convertView.findViewById(R.id.header_text);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder)convertView.getTag();
		}
		// The header text is the indexer's section letter for this row, not the name's own first
		// character that getHeaderId uses.
		int sectionPosition = indexer.getSectionForPosition(position);
		String character=indexer.getSections()[sectionPosition].toString();
		fragment.manager.logAtLevel(1,"hhh", "header char = "+character);
		holder.headerText.setText(character);
		return convertView;
	}
	




	// Headers are keyed by the first character of the contact name
	@Override
	public long getHeaderId(int position) {
		
		Log.e("hhh", "header ID = "+(fragment.names[position] + " ").charAt(0));
		// The id is the character code of the name's first character, e.g. "Bob" gives 66.
		// Adjacent rows with the same first character share one header.
		// An empty name (stored for a contact without one) is keyed by a blank.
		return (fragment.names[position] + " ").charAt(0);
	}





	@Override
	public Object[] getSections() {
	 	return getCursor() == null ? null : indexer.getSections();
	}





	@Override
	public int getPositionForSection(int section) {
		 // A missing cursor or a negative section gives row 0. A section at or past the end
		 // returns one less than the section count instead of querying the indexer.
		 return getCursor() == null ? 0
	                : (section >= indexer.getSections().length ? indexer.getSections().length -1
	                        : (section < 0 ? 0 : indexer.getPositionForSection(section)));
	}





	@Override
	public int getSectionForPosition(int position) {
		// Positions at or past getCount map to section 0, as does any query made before a cursor
		// is set.
		return getCursor() == null ? 0 
	                : (position < getCount() ? indexer.getSectionForPosition(position) : 0);
	}






	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ContactViewHolder holder = (ContactViewHolder) view.getTag();
		ContactEntry contactEntry=fragment.manager.cursorToContact(cursor);
		holder.bind(contactEntry);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent, so layout params declared on the row layout's root are not
        // applied.
        View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.contact_list_item, null);
        ContactViewHolder holder = new ContactViewHolder(fragment,view,context,cursor);
        view.setTag(holder);
        return view;

	}




	@Override
	public Cursor swapCursor(Cursor cursor) {
		if (cursor != null) {
        // The indexer is rebuilt for each non-null cursor before the base class swaps it in;
        // swapping in null keeps the previous indexer.
        indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex(Columns.NAME.getName()), fragment.alphabet);
        indexer.setCursor(cursor);
        }
		return super.swapCursor(cursor);
	}

	
}
