package com.fk.contacts.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.contacts.model.ContactEntry;
import com.fk.util.ContactPhotoCache;

/**
 * One favourite contact tile, the root of view_contact_tile: the contact's photo, or its first
 * letter when there is no photo, with the name along the bottom. A tap reports the entry to the
 * tile listener. Bound with a null entry, the tile is an empty slot at the end of a short row.
 */
public class FkContactTileView extends FrameLayout implements View.OnClickListener {

	private ImageView photoView;
	private TextView letterView;
	private TextView nameView;
	private ContactEntry entry;
	private TileClickListener tileListener;

	public FkContactTileView(Context context) {
		this(context, null);
	}

	public FkContactTileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The parts are made here, so the layout only has to name this class as its root.
		photoView = new ImageView(context);
		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		letterView = new TextView(context);
		letterView.setTextColor(Color.WHITE);
		letterView.setTextSize(36);
		letterView.setGravity(Gravity.CENTER);
		addView(letterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		nameView = new TextView(context);
		nameView.setTextColor(Color.WHITE);
		nameView.setBackgroundColor(0x99000000);
		nameView.setSingleLine(true);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		nameView.setPadding(padding, padding, padding, padding);
		addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		setOnClickListener(this);
	}

	public void setTileListener(TileClickListener listener) {
		tileListener = listener;
	}

	public void bind(Context context, ContactEntry entry, ContactPhotoCache photoCache) {
		this.entry = entry;
		if (entry == null) {
			setVisibility(View.INVISIBLE);
			return;
		}
		setVisibility(View.VISIBLE);
		String name = TextUtils.isEmpty(entry.name) ? entry.formattedNumber : entry.name;
		nameView.setText(name);

		Bitmap photo = null;
		if (entry.contactId > 0) {
			String key = "" + entry.contactId;
			if (photoCache.getCached(key) == null) {
				photoCache.loadContactPhoto(entry.contactId, true);
			}
			photo = photoCache.getCached(key);
		}
		if (photo != null) {
			photoView.setImageBitmap(photo);
			letterView.setText("");
		} else {
			photoView.setImageResource(R.drawable.mask_letter);
			letterView.setText(TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase());
		}
	}

	@Override
	public void onClick(View v) {
		if (tileListener != null && entry != null) {
			tileListener.onTileClicked(entry);
		}
	}
}
