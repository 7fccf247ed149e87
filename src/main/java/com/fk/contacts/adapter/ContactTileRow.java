/*
 * Lays out one list row as a horizontal strip of tiles for ContactTileAdapter. The adapter creates
 * the row with a view type that picks the tile layout. bindRow then fills one child per column,
 * inflating each child the first time and reusing it by index afterwards. onMeasure gives the
 * children near-equal widths and a height set by the view type, and onLayout places them left to
 * right. The row's list position, passed through the adapter's toEntryIndex, gives the entry index
 * tagged on each tile.
 */
package com.fk.contacts.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.fk.R;
import com.fk.contacts.model.ContactEntry;
import com.fk.contacts.views.FkContactTileView;
import com.fk.contacts.views.FkHeadingTile;

import java.util.ArrayList;

public class ContactTileRow extends FrameLayout {
    final ContactTileAdapter adapter;
    // The ratio of the height of the tile view to the width.
    private final float heightToWidthRatio;
    private final int layoutId;
    private int viewType;
    private int position;
    private Context context;

    @SuppressLint("InlinedApi")
    public ContactTileRow(ContactTileAdapter adapter, Context context, int viewType, int position) {
        super(context);
        this.adapter = adapter;
        adapter.rateHelper.logAtLevel(0, ContactTileAdapter.TAG, "In ContactTileRow");
        this.context = context;
        this.viewType = viewType;
        // Throws for any view type other than 0 or 1.
        layoutId = adapter.getLayoutForViewType(viewType);
        this.position = position;
        final Resources resources = getResources();
        // Read as a plain fraction, with base and parent base both 1.
        heightToWidthRatio = resources.getFraction(R.dimen.contact_tile_height_to_width_ratio, 1, 1);
        // Turn off accessibility for the row itself; the tiles keep their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setImportantForAccessibility(ContactTileRow.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    public void bindRow(ArrayList<ContactEntry> entries, int position, boolean isCardLastItem) {
        final int columns = adapter.columns;
        this.position = position;

        // A null entry list at position 0 binds a heading tile into every column. Otherwise
        // entries must be non-null, and columns past its size get a null entry. Children are
        // matched to columns by index, so the row keeps one child per column once bound.
        if (entries == null && position == 0) {
            for (int i = 0; i < columns; i++) {
                bindHeadingTile(i);
            }
        } else {
            for (int i = 0; i < columns; i++) {
                final ContactEntry entry = (i < entries.size()) ? entries.get(i) : null;
                bindContactTile(entry, i, isCardLastItem);
            }
        }
    }

    private void bindHeadingTile(int index) {
        final FkHeadingTile tile;
        // Inflates a tile only when no child exists yet at this column, so a recycled row reuses
        // its tiles.
        if (getChildCount() <= index) {
            tile = (FkHeadingTile) inflate(adapter.context, layoutId, null);
            addView(tile);
        } else {
            tile = (FkHeadingTile) getChildAt(index);
        }
        tile.bind(index, adapter.context);
        tile.setHeadingListener(adapter.headingListener);

        // Only the first tile gets right and bottom padding, and measureTiles adds that right
        // padding to its width.
        if (index == 0) {
            tile.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.tile_default_padding), getResources().getDimensionPixelSize(R.dimen.tile_default_padding));
        }

        // Tags the tile with toEntryIndex of this row's list position plus its column; at position
        // 0 with four columns the tags are 0, 1, 2 and 3.
        final int position = adapter.toEntryIndex(this.position) + index;
        if (position != -1) {
            tile.setTag(R.id.contact_entry_index_tag, position);
        }

    }

    private void bindContactTile(ContactEntry entry, int index, boolean isCardLastItem) {
        final FkContactTileView contactTileView;
        if (getChildCount() <= index) {
            contactTileView = (FkContactTileView) inflate(adapter.context, layoutId, null);
            // The tile listener is set only when the tile is first inflated; a reused tile keeps
            // it.
            contactTileView.setTileListener(adapter.tileListener);
            addView(contactTileView);
        } else {
            contactTileView = (FkContactTileView) getChildAt(index);
        }

        if (index == 0) {
            contactTileView.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.tile_default_padding), getResources().getDimensionPixelSize(R.dimen.tile_default_padding));
        }

        // A null entry is bound for the empty columns of a short row.
        contactTileView.bind(context, entry, adapter.photoCache);
        final int position = adapter.toEntryIndex(this.position) + index;
        if (position != -1) {
            contactTileView.setTag(R.id.contact_entry_index_tag, position);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        switch (viewType) {
            // contact tiles
            case 0:
                layoutTiles();
                break;
            // heading tiles
            case 1:
                layoutTiles();
                break;
            default:
                super.onLayout(changed, l, t, r, b);
                break;
        }
    }

    private void layoutTiles() {
        final int childCount = getChildCount();
        // getPaddingStart exists from API 17 on; older versions use the left padding.
        int left = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? getPaddingStart() : getPaddingLeft();

        // Children sit edge to edge, each advancing the next one's left edge by its measured
        // width, all aligned to the top padding.
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final int childWidth = child.getMeasuredWidth();
            child.layout(left, getPaddingTop(), left + childWidth, getPaddingTop() + child.getMeasuredHeight());
            left += childWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (viewType) {
            // contact tiles
            case 0:
                measureTiles(widthMeasureSpec, heightMeasureSpec, false);
                break;
            // heading tiles
            case 1:
                measureTiles(widthMeasureSpec, heightMeasureSpec, true);
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
        }
    }

    /**
     * Measures the tiles side by side. Heading tiles are a quarter of the tile width high,
     * contact tiles use the height-to-width ratio.
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * @param isHeading         true for heading tiles
     */
    private void measureTiles(int widthMeasureSpec, int heightMeasureSpec, boolean isHeading) {
        final int rowWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a 1003-pixel row with 4 columns gives 250-pixel tiles and 3 leftover pixels, so
        // children 0 to 2 get 251 pixels plus their right padding; a heading row is then 250 / 4 =
        // 62 pixels high.
        final int tileWidth = rowWidth / adapter.columns;
        final int childCount = getChildCount();
        // When there are leftover pixels because the row's size is indivisible by the number of
        // columns, they are divided among the tiles one by one.
        final int leftoverWidth = rowWidth - tileWidth * adapter.columns;

        final int tileHeight;
        if (isHeading) {
            tileHeight = tileWidth / 4;
        } else {
            tileHeight = (int) (tileWidth * heightToWidthRatio);
        }
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(tileWidth + child.getPaddingRight() + (i < leftoverWidth ? 1 : 0), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY));
        }

        // The row is as tall as one tile plus its own vertical padding.
        setMeasuredDimension(rowWidth, tileHeight + getPaddingTop() + getPaddingBottom());
    }

    public int getRegularRowItemIndex() {
        // Same formula as the second branch of toEntryIndex, without its boundary check: with 4
        // columns and maxTiles 2, position 3 gives 3 - 2 + 8 = 9.
        return position - adapter.maxTiles + adapter.columns * adapter.maxTiles;
    }

    public ContactTileAdapter getTileAdapter() {
        return adapter;
    }

    public int getPosition() {
        return position;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public int getItemViewType() {
        return viewType;
    }
}
