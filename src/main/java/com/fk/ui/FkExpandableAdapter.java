/*
 * Shows FAQs as an expandable list in which each group row is a question and its children are
 * answers. CursorTreeAdapter asks getChildrenCursor for a group's children, and that method
 * re-queries the FAQ rows whose ID equals the group row's ID, synchronously on the calling thread.
 * Question and answer views carry QuestionViewHolder and AnswerViewHolder tags that render the
 * text as HTML.
 */
package com.fk.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;

import com.app.fk.R;
import com.fk.db.data.provider.FkContent.FkFAQ;
import com.fk.util.FkUtils;

public class FkExpandableAdapter extends CursorTreeAdapter {

	private static final String TAG = FkExpandableAdapter.class.getSimpleName();
	
	private LayoutInflater inflater;
	
	Context context;
	
	private FkUtils fkUtils;
	
	/**
	 * constructor
	 * @param ctx context
	 */
	public FkExpandableAdapter(Context ctx) {
		// No group cursor is set here, so one must be supplied later before any rows appear.
		super(null, null, false);

		this.context = ctx;
		this.inflater = LayoutInflater.from(this.context);
		
		this.fkUtils = FkUtils.getInstance(this.context);
	}

	/* START Mandatory methods to be implemented */
	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		// The group is fetched again by its position so that its ID column can serve as the child
		// query's selection argument.
		Cursor c = getGroup(groupCursor.getPosition());
		CursorLoader loader = new CursorLoader(
				this.context, 
				FkFAQ.CONTENT_URI,
				FkFAQ.PROJECTION,
				FkFAQ.Columns.ID.getName()+"=?",
				new String[] {c.getString(c.getColumnIndex(FkFAQ.Columns.ID.getName()))},
				null
				);
		
		Cursor data = null;
		try {
			// loadInBackground runs the query on the current thread. If it throws, or returns null
			// so that moveToFirst throws, the error is logged and null is returned, which
			// CursorTreeAdapter treats as a group without children.
			data = loader.loadInBackground();
			data.moveToFirst();
		} catch (Exception e) {
			Log.e(TAG, "Exception : " + e);
		}
		
		return data;
	}

	@Override
	protected View newGroupView(Context ctx, Cursor cursor, boolean isExpanded,
			ViewGroup parent) {
		
		View rowView = this.inflater.inflate(R.layout.faq_question_item, null);
		rowView.setTag(new QuestionViewHolder(this, rowView));
		return rowView;
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor,
			boolean isExpanded) {
		
		QuestionViewHolder holder = (QuestionViewHolder) view.getTag();
		
		holder.bind(cursor.getString(cursor.getColumnIndex(FkFAQ.Columns.QUESTION.getName())));
	}

	@Override
	protected View newChildView(Context ctx, Cursor cursor, boolean isExpanded,
			ViewGroup parent) {
		
		View rowView = this.inflater.inflate(R.layout.faq_answer_item, null);
		rowView.setTag(new AnswerViewHolder(this, rowView));
		return rowView;
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor,
			boolean isLastChild) {
		
		AnswerViewHolder holder = (AnswerViewHolder) view.getTag();
		holder.bind(cursor.getString(cursor.getColumnIndex(FkFAQ.Columns.ANSWER.getName())));
	}
	
	/* END of Mandatory implementation */
}
