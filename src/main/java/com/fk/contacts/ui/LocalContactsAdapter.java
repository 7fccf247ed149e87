/*
 * Cursor adapter for the contacts list that also serves fast-scroll sections and sticky headers.
 * newView inflates a row and tags it with a LocalContactViewHolder, and bindView converts the
 * current cursor row and binds it. swapCursor rebuilds an AlphabetIndexer over the name column
 * using fragment.alphabet. That indexer answers the SectionIndexer calls and supplies header text,
 * while header ids come from fragment.names.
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
import com.fk.db.data.provider.FkContent;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

class LocalContactsAdapter extends CursorAdapter implements SectionIndexer, StickyListHeadersAdapter {

    final ContactsListFragment fragment;
    private Context context;
    private AlphabetIndexer indexer;


    public LocalContactsAdapter(ContactsListFragment fragment, Context context) {
        // Starts with no cursor and without auto-requery, so rows appear only once swapCursor
        // receives the loaded cursor; the alphabet is set here because swapCursor needs it.
        super(context, null, false);
        this.fragment = fragment;
        this.context = context;
        fragment.alphabet = this.context.getString(R.string.alphabet);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        LocalHeaderViewHolder holder;

        if (convertView == null) {
            holder = new LocalHeaderViewHolder(fragment);
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.contact_list_header, parent,
                    false);
            holder.titleView = (TextView) convertView.findViewById(R.id.header_text);
            convertView.setTag(holder);
        } else {
            holder = (LocalHeaderViewHolder) convertView.getTag();
        }

        // Header text is the indexer's section for the row, so it comes from fragment.alphabet
        // rather than from the name's own first character.
        int index = indexer.getSectionForPosition(position);
        String header = indexer.getSections()[index].toString();
        fragment.contactHelper.logAtLevel(1, "hhh", "header char = " + header);
        holder.titleView.setText(header);
        return convertView;

    }

    @Override
    public long getHeaderId(int position) {

        Log.e("hhh", "header ID = " + (fragment.names[position] + " ").charAt(0));
        // Rows whose names share a first character share a header id. This only holds while
        // fragment.names lines up with the cursor rows.
        // An empty name (stored for a contact without one) is keyed by a blank.
        return (fragment.names[position] + " ").charAt(0);
    }

    @Override
    public Object[] getSections() {
        // Until the first cursor arrives there is no indexer, so null is returned.
        return getCursor() == null ? null : indexer.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        int position = 0;
        if (getCursor() != null) {
            // An index at or past the section count returns the section count minus one, and a
            // negative index returns position 0.
            if (sectionIndex >= indexer.getSections().length) {
                position = indexer.getSections().length - 1;

            } else if (sectionIndex < 0) {
                position = 0;
            } else {
                position = indexer.getPositionForSection(sectionIndex);
            }
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        // With no cursor, or for a position at or past the row count, section 0 is reported.
        return (getCursor() != null && position < getCount()) ? indexer.getSectionForPosition(position) : 0;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        LocalContactViewHolder viewHolder = (LocalContactViewHolder) view.getTag();
        ContactEntry contact = fragment.contactHelper.cursorToContact(cursor);
        viewHolder.bind(contact);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating without a parent means inflate does not turn the row root's layout width and
        // height into layout params.
        View view = fragment.getActivity().getLayoutInflater()
                .inflate(R.layout.contact_list_item, null);
        view.setTag(new LocalContactViewHolder(fragment, view, context, cursor));
        return view;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // A null cursor keeps the previous indexer; super.swapCursor returns the old cursor
        // without closing it.
        if (cursor != null) {
            indexer = new AlphabetIndexer(cursor,
                    cursor.getColumnIndex(FkContent.FkContacts.Columns.NAME.getName()), fragment.alphabet);
            indexer.setCursor(cursor);
        }
        return super.swapCursor(cursor);
    }


}
