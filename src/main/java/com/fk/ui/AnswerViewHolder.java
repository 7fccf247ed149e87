/*
 * Holds the answer TextView of an FAQ child row and renders each bound answer string as HTML. The
 * body typeface comes from the owning FkExpandableAdapter's context and is set once, when the
 * holder is created.
 */
package com.fk.ui;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.util.FontManager;

class AnswerViewHolder {
	final FkExpandableAdapter adapter;

	public TextView answer;
	
	public AnswerViewHolder(FkExpandableAdapter adapter, View rowView) {
		
		this.adapter = adapter;
		this.answer = (TextView) rowView.findViewById(R.id.answer);
		this.answer.setTypeface(FontManager.getTypeface(FontManager.FONT_BODY, adapter.context));
	}
	
	public void bind(String answer) {
		this.answer.setText(Html.fromHtml(answer));

	}

}
