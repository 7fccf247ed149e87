/*
 * Turns a contacts cursor into tile rows for a list. setContactCursor counts the leading favorite
 * rows, loadEntries reads rows into ContactEntry objects and attaches a call rate to each valid
 * one, and removeDuplicates drops entries that share a contact id or a number suffix. Position 0
 * is a heading row, followed by rows of up to columns tiles. When maxTiles is set, only that many
 * tile rows are built and each later entry gets a row of its own. getView hands each row to a
 * ContactTileRow, which calls back into toEntryIndex, getLayoutForViewType and the listeners and
 * photo cache held here.
 */
package com.fk.contacts.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.fk.R;
import com.fk.contacts.model.ContactEntry;
import com.fk.contacts.views.HeadingListener;
import com.fk.contacts.views.TileClickListener;
import com.fk.db.data.provider.FkContent.FkContacts;
import com.fk.util.ContactPhotoCache;
import com.fk.util.FkUtils;

import java.util.ArrayList;

public class ContactTileAdapter extends BaseAdapter {
    protected int idColumn;
    protected int nameColumn;
    /**
     * contactCount is the cursor's row count minus favoriteCount; within this class neither drives
     * the row arithmetic, which works from contactEntries alone.
     */
    protected int contactCount;
    protected int favoriteCount;
    private int starredColumn;
    private int favoriteColumn;
    /**
     * Tiles per row; it is a divisor in getRowCount and in ContactTileRow.measureTiles, so it must
     * be at least 1.
     */
    protected int columns;
    protected ArrayList<ContactEntry> contactEntries = null;
    FkUtils rateHelper;
    Context context;
    HeadingListener headingListener;
    TileClickListener tileListener;
    ContactPhotoCache photoCache;
    /**
     * Scratch slot for the entry being built in loadEntries; it is replaced by whatever
     * validateAndFormatNumber returns.
     */
    private ContactEntry currentEntry;
    /**
     * Cap on the number of tile rows, or -1 for no cap; ContactTileRow and adjustStableId read it
     * too.
     */
    int maxTiles = -1;
    static final String TAG = ContactTileAdapter.class.getSimpleName();

    /**
     * Starts with an empty entry list, so getCount is 0 until setContactCursor supplies data.
     */
    public ContactTileAdapter(Context context, HeadingListener headingListener, TileClickListener tileListener, int columns, int maxTiles) {
        rateHelper = FkUtils.getInstance(context);
        rateHelper.logAtLevel(1, TAG, "In FkFavoriteTileAdapter");
        photoCache = ContactPhotoCache.getInstance(context);
        this.context = context;
        this.tileListener = tileListener;
        this.headingListener = headingListener;
        this.columns = columns;
        this.contactCount = 0;
        this.maxTiles = maxTiles;
        contactEntries = new ArrayList<>();
        initColumns();
    }

    @Override
    public Object getItem(int position) {
        // Row positions are shifted by one as in getView; the heading row holds no entries.
        return getItemViewType(position) == 1 ? null : getEntryRow(position - 1);
    }

    @Override
    public int getCount() {
        // Counts the heading row, the capped tile rows and one row per entry beyond the cap. With
        // 11 entries, 4 columns and maxTiles 2: the visible limit is 8, 3 entries overflow,
        // getRowCount(8) is 2, so the count is 3 + 2 + 1 = 6. An empty list gives 0, with no
        // heading row.
        int count = 0;
        if (contactEntries == null || contactEntries.isEmpty()) {
            return count;
        }
        final int regularContacts = contactEntries.size();
        final int contactsAfterMax = Math.max(0, regularContacts - getMaxVisibleCount());
        final int maxTileRows = getRowCount(regularContacts - contactsAfterMax);
        count += contactsAfterMax + maxTileRows + 1;
        return count;
    }

    private int getMaxVisibleCount() {
        // Entries that fit in the capped tile rows; with no cap, Integer.MAX_VALUE keeps every
        // entry in tile rows.
        return maxTiles == -1 ? Integer.MAX_VALUE : columns * maxTiles;
    }


    /**
     * Returns up to `columns` entries starting at the index for this position, or the one entry of
     * a position past the maxTiles tile rows. The last row can be shorter, or empty past the end of
     * the list.
     */
    public ArrayList<ContactEntry> getEntryRow(int position) {
        final ArrayList<ContactEntry> row = new ArrayList<ContactEntry>(columns);
        final int startIndex = toEntryIndex(position);
        // Rows before the cap boundary take a whole row of entries; past it each row takes one.
        // With 4 columns and maxTiles 2, row 2 starts at index 8 and holds only entry 8.
        final int entryCount = startIndex < getMaxVisibleCount() ? columns : 1;
        for (int i = 0; i < entryCount; i++) {
            final ContactEntry entry = getEntry(startIndex + i);
            if (entry == null) {
                break;
            }
            row.add(entry);
        }
        return row;
    }

    @Override
    public long getItemId(int position) {
        // Position 0 takes its id from the row id of entry 0, shifted by adjustStableId; every
        // other row uses its position as id.
        if (getItemViewType(position) == 1) {
            return adjustStableId(getEntryRow(position).get(0).rowId);
        } else {
            return position;
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is enabled whenever the adapter has any rows.
        return getCount() > 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isLastPosition = false;
        final int viewType = getItemViewType(position);
        ContactTileRow contactTileRow = null;
        // A recycled view is reused only when it is a ContactTileRow; with two view types, heading
        // and tile rows are recycled separately.
        if (convertView instanceof ContactTileRow) {
            contactTileRow = (ContactTileRow) convertView;
        }
        if (contactTileRow == null) {
            contactTileRow = new ContactTileRow(this, context, viewType, position);
        }
        if (viewType == 1) {
            isLastPosition = position == (getCount() - 1);
            contactTileRow.bindRow(null, position, isLastPosition);
        } else {
            isLastPosition = position == (getCount() - 1);
            // Tile rows shift the position down by one before getEntryRow, because position 0 is
            // the heading.
            contactTileRow.bindRow(getEntryRow(position - 1), position, isLastPosition);
        }

        return contactTileRow;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // 1 is the heading row at the top, 0 a row of contact tiles.
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    public int getMaxTiles() {
        return maxTiles;
    }

    protected int getRowCount(int regularContacts) {
        // Rounds up to whole rows, then caps at maxTiles. For example, 9 entries in 4 columns give
        // (9 - 1) / 4 + 1 = 3 rows, or 2 rows when maxTiles is 2. Zero entries give zero rows.
        if (regularContacts == 0) {
            return 0;
        } else {
            final int maxRows = (regularContacts - 1) / columns + 1;
            return maxTiles == -1 ? maxRows : Math.min(maxTiles, maxRows);
        }
    }

    /**
     * Fixed indexes into the cursor's projection: id at 0, name at 1, and the favorite flag at 2,
     * which also serves as the starred flag, so favorite and starred always match.
     */
    protected void initColumns() {
        this.idColumn = 0;
        this.nameColumn = 1;
        this.favoriteColumn = 2;
        this.starredColumn = 2;
    }

    protected void updateContactCount(Cursor cursor) {
        contactCount = cursor.getCount() - favoriteCount;
    }

    public void setContactCursor(Cursor cursor) {
        rateHelper.logAtLevel(1, TAG, "In set Contact cursor");
        // A null or closed cursor leaves the current entries untouched.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        // findFirstNonFavorite must run before updateContactCount, which subtracts favoriteCount.
        // Each step moves the cursor, and loadEntries rewinds it itself.
        favoriteCount = findFirstNonFavorite(cursor);
        updateContactCount(cursor);
        loadEntries(cursor);
        removeDuplicates();
        // Notifies again after duplicates are removed; loadEntries has already notified once with
        // the list before removal.
        notifyDataSetChanged();
    }

    private void removeDuplicates() {
        long t1 = System.nanoTime();
        ArrayList<ContactEntry> list = this.contactEntries;
        int originalSize = this.contactEntries.size();
        rateHelper.logAtLevel(1, TAG, "originalSize  = " + originalSize);
        // Keeps the first of any pair that shares a contactId or whose numbers match at the end,
        // so "+4412345" and "12345" count as one. The pass compares every pair, so its cost grows
        // with the square of the list size, and its duration in nanoseconds is printed to standard
        // output.
        for (int i = 0; i < originalSize - 1; i++) {
            for (int j = i + 1; j < originalSize; j++) {
                if (list.get(i).contactId == list.get(j).contactId || list.get(i).number.endsWith(list.get(j).number) || list.get(j).number.endsWith(list.get(i).number)) {
                    list.remove(j);
                    // Removing j shifts the later entries left, so j and the bound both drop by
                    // one and the shifted entry is checked next.
                    j--;
                    originalSize--;
                }
            }
        }
        rateHelper.logAtLevel(1, TAG, "After removing duplicates : Size = " + list.size());
        this.contactEntries = list;
        rateHelper.logAtLevel(1, TAG, "mContactEntries : Size = " + this.contactEntries.size());
        long t2 = System.nanoTime();
        long t = t2 - t1;
        System.out.println("Total Time taken :" + t);
    }

    private void loadEntries(Cursor cursor) {
        // Rebuilds contactEntries from the first row. The counter i rises for each new row id
        // read, valid or not, but not for a repeated id, which skips straight to the next row.
        contactEntries.clear();
        cursor.moveToPosition(-1);
        ContactEntry contactEntry;
        final LongSparseArray<ContactEntry> contactIdMap = new LongSparseArray<>(cursor.getCount());
        int i = 0;
        // All favorites are read; after them the reading stops at 20 rows.
        while (cursor.moveToNext() && (cursor.getInt(favoriteColumn) >= 1 || i < 20)) {
            final long rowId = cursor.getLong(cursor.getColumnIndex(Phone._ID));
            contactEntry = contactIdMap.get(rowId);
            // A row id already listed is not added again. If its stored entry is not starred, that
            // entry's photo and number are set to null.
            if (contactEntry != null) {
                if (!contactEntry.starred) {
                    contactEntry.photo = null;
                    contactEntry.number = null;
                }
                continue;
            }

            final String name = cursor.getString(nameColumn);
            final boolean favorite = cursor.getInt(favoriteColumn) > 0;
            final boolean starred = cursor.getInt(starredColumn) > 0;
            currentEntry = new ContactEntry();
            // The contact id and number columns are found by name, while the name and flags are
            // read at the fixed indexes from initColumns.
            currentEntry.contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
            currentEntry.rowId = rowId;
            currentEntry.name = TextUtils.isEmpty(name) ? "" : name;
            currentEntry.favorite = favorite;
            currentEntry.starred = starred;

            currentEntry.number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            Log.e(TAG, "before formatting");
            // updateFormattedNumber runs before and after validateAndFormatNumber, whose returned
            // entry replaces currentEntry, so the final formatted number follows the validated
            // number.
            currentEntry.updateFormattedNumber();
            currentEntry = rateHelper.validateAndFormatNumber(context, currentEntry);
            Log.e(TAG, "after formatting");
            currentEntry.updateFormattedNumber();
            // Only valid entries are listed and recorded by row id, so a repeated invalid row id
            // is read again as if new.
            if (currentEntry.isValid) {

                if (currentEntry.isNative == 1) {
                    // For a native number (isNative 1), the rate is twice the dollar rate when getDollarRate
                    // returns something other than -1. Otherwise the stored local rate is used,
                    // and if none is stored, fetchCallRateAsync is called.
                    if (rateHelper.getDollarRate(context) != -1) {
                        currentEntry.callRate = 2 * rateHelper.getDollarRate(context);
                    } else {
                        String query = FkContacts.Columns.IS_LOCAL.getName() + "=? AND " + FkContacts.Columns.NUMBER.getName() + "=?";
                        String[] args = {"1", currentEntry.number};
                        Cursor c = context.getContentResolver().query(FkContacts.CONTENT_URI, FkContacts.PROJECTION, query, args, null);
                        c.moveToFirst();
                        if (c.getCount() > 0) {
                            currentEntry.callRate = c.getDouble(c.getColumnIndex(FkContacts.Columns.CALL_RATE.getName()));
                            rateHelper.closeCursor(c);
                        } else {
                            rateHelper.closeCursor(c);
                            currentEntry = rateHelper.fetchCallRateAsync(context, currentEntry, true);
                        }
                    }
                } else {
                    // Non-native numbers take the stored international rate for the same number,
                    // or -1 when no stored row matches.
                    String query = FkContacts.Columns.IS_INTERNATIONAL.getName() + "=? AND " + FkContacts.Columns.NUMBER.getName() + "=?";
                    String[] args = {"1", currentEntry.number};
                    Cursor c = context.getContentResolver().query(FkContacts.CONTENT_URI, FkContacts.PROJECTION, query, args, null);
                    c.moveToFirst();
                    if (c.getCount() > 0) {
                        currentEntry.callRate = c.getDouble(c.getColumnIndex(FkContacts.Columns.CALL_RATE.getName()));
                        rateHelper.closeCursor(c);
                    } else {
                        rateHelper.closeCursor(c);
                        currentEntry.callRate = -1;
                    }
                }

                contactEntries.add(currentEntry);
                contactIdMap.put(rowId, currentEntry);
            } else {
                Log.e(TAG, "skipping invalid contact");
            }
            i++;
        }
        rateHelper.logAtLevel(0, TAG, "Saving finished. count = " + contactEntries.size());
        notifyDataSetChanged();
    }

    protected int findFirstNonFavorite(Cursor cursor) {
        // Returns how many rows come before the first row whose favorite column is 0. That is the
        // position of that row, or the full count when every row is a favorite, which makes it 0
        // for an empty cursor. The cursor is left moved, which is why loadEntries rewinds it.
        cursor.moveToPosition(-1);

        while (cursor.moveToNext()) {
            if (cursor.getInt(favoriteColumn) == 0) {
                return cursor.getPosition();
            }
        }
        return cursor.getCount();
    }


    protected ContactEntry getEntry(int index) {
        // Returns null past the end so getEntryRow can stop a short last row.
        if (contactEntries.size() <= index) {
            return null;
        }
        return contactEntries.get(index);
    }

    int toEntryIndex(int position) {
        // Maps a row number, heading excluded, to the index of its first entry. With 4 columns and
        // maxTiles 2 the boundary is getRowCount(8) = 2: row 1 starts at 4, row 2 at 8 + 2 - 2 =
        // 8, and row 3 at 9. With no cap the boundary is never reached, and the index is position
        // * columns.
        final int maxVisibleEntryCount = getMaxVisibleCount();
        final int regularRowsStartPos = getRowCount(maxVisibleEntryCount);

        if (position < regularRowsStartPos) {
            return position * columns;
        } else {
            return maxVisibleEntryCount + position - maxTiles;
        }
    }


    public long adjustStableId(long id) {
        // With a cap set, ids are shifted up by maxTiles; without one they pass through unchanged.
        return maxTiles != -1 ? id + maxTiles : id;
    }

    final int getLayoutForViewType(int viewType) {
        int layout;
        // View type 0 maps to the contact tile layout and 1 to the heading layout. Any other type
        // throws, so ContactTileRow's constructor also fails for it.
        switch (viewType) {

            case 0:
                layout = R.layout.view_contact_tile;
                break;

            case 1:
                layout = R.layout.view_heading_tile;
                break;

            default:
                throw new IllegalArgumentException("Unrecognized viewType " + viewType);
        }
        return layout;
    }
}
