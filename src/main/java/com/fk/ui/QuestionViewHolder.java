/*
 * Holds the question TextView of an FAQ group row and renders each bound question as HTML. The
 * title typeface comes from the owning FkExpandableAdapter's context and is set once, when the
 * holder is created.
 */
package com.fk.ui;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.util.FontManager;

class QuestionViewHolder {
	final FkExpandableAdapter adapter;
	
	public TextView question;

	public QuestionViewHolder(FkExpandableAdapter adapter, View rowView) {
		this.adapter = adapter;
		this.question = (TextView) rowView.findViewById(R.id.question);
		this.question.setTypeface(FontManager.getTypeface(FontManager.FONT_TITLE, adapter.context));
		
	}
	
	public void bind(String question) {
		this.question.setText(Html.fromHtml(question));

	}
}
