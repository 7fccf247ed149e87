package com.fk.contacts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.fk.R;

/**
 * A tile of the heading row, the root of view_heading_tile. The first tile is the favourites
 * title; the others open all contacts through the heading listener.
 */
public class FkHeadingTile extends FrameLayout implements View.OnClickListener {

	private TextView titleView;
	private HeadingListener headingListener;
	private int index;

	public FkHeadingTile(Context context) {
		this(context, null);
	}

	public FkHeadingTile(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text is made here, so the layout only has to name this class as its root.
		titleView = new TextView(context);
		titleView.setSingleLine(true);
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void bind(int index, Context context) {
		this.index = index;
		if (index == 0) {
			titleView.setText(context.getString(R.string.heading_favourites));
			titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
			setOnClickListener(null);
			setClickable(false);
		} else {
			titleView.setText(context.getString(R.string.ab_all_contacts));
			titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
			setOnClickListener(this);
		}
	}

	public void setHeadingListener(HeadingListener listener) {
		headingListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (headingListener != null && index != 0) {
			headingListener.onTileAction();
		}
	}
}
