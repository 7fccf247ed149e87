/*
 * Shows the country list with letter sections for fast scrolling and sticky headers. setCursorData
 * is the entry point: it copies every country name into countryNames, derives section starts and
 * letters from the names' first characters, then swaps the cursor in, which builds an
 * AlphabetIndexer over the name column. getHeaderId reads countryNames while header text and
 * SectionIndexer answers come from alphabetIndexer, so both need setCursorData to have run.
 */
package com.fk.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.db.data.provider.FkContent.FkCountries;
import com.fk.util.FkUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;

public class CountriesAdapter extends CursorAdapter implements SectionIndexer,
		StickyListHeadersAdapter {

	private static final String TAG = CountriesAdapter.class.getSimpleName();

	private String alphabet;

	public Context context;
	public LayoutInflater inflater;

	private FkUtils fkUtils;

	// copy of data set of country names
	public String[] countryNames;

	// array holding start indices of all sections
	public int[] sectionIndices;

	// letters associated with different sections
	public Character[] sectionLetters;

	/**
	 * This stays null until a non-null cursor is swapped in, and getHeaderView uses it without a
	 * check.
	 */
	private AlphabetIndexer alphabetIndexer;

	public CountriesAdapter(Context ctx) {
		super(ctx, null, false);

		this.context = ctx;
		this.inflater = LayoutInflater.from(context);

		this.fkUtils = FkUtils.getInstance(this.context);

		alphabet = context.getString(R.string.alphabet);

	}

	@Override
	public void bindView(View itemView, Context ctx, Cursor cursor) {
		CountryViewHolder holder = (CountryViewHolder) itemView.getTag();
		holder.bind(cursor);
	}

	@Override
	public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
		final View rowView = inflater.inflate(R.layout.country_list_item, null);
		rowView.setTag(new CountryViewHolder(this, rowView, ctx));
		return rowView;
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		if (newCursor != null) {
			fkUtils.logAtLevel(1, TAG, "swapCursor");
			// Rebuilt for each non-null cursor and keyed on the COUNTRY_NAME column against the
			// alphabet resource letters. A null cursor keeps the previous indexer.
			alphabetIndexer = new AlphabetIndexer(newCursor,
					newCursor
							.getColumnIndex(FkCountries.Columns.COUNTRY_NAME
									.getName()), alphabet);
			alphabetIndexer.setCursor(newCursor);
		}
		return super.swapCursor(newCursor);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		fkUtils.logAtLevel(1, TAG, "getHeaderView " + position);

		HeaderHolder holder;
		if (convertView == null) {

			holder = new HeaderHolder(this);

			convertView = inflater.inflate(R.layout.contact_list_header, parent, false);
			holder.headerText = (TextView) convertView.findViewById(R.id.header_text);

			convertView.setTag(holder);
		} else {

			holder = (HeaderHolder) convertView.getTag();
		}
		// The header text comes from the indexer's alphabet section. Grouping, however, comes from
		// getHeaderId's own first character, so the two are derived separately.
		int sectionPosition = alphabetIndexer.getSectionForPosition(position);
		String header = alphabetIndexer.getSections()[sectionPosition].toString();

		fkUtils.logAtLevel(1, "hhh", "header char = " + header);

		holder.headerText.setText(header);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		fkUtils.logAtLevel(1, TAG, "getHeaderId " + position);
		// The header id is the first character's code, so "Brazil" gives 66. Consecutive rows that
		// share a first letter therefore share one sticky header.
		return countryNames[position].subSequence(0, 1).charAt(0);
	}

	@Override
	public Object[] getSections() {
		if (getCursor() == null) {
			return null;
		}
		return alphabetIndexer.getSections();
	}

	@Override
	public int getPositionForSection(int section) {
		int position = 0;

		if (getCursor() != null) {
			// A section at or past the section count returns sections.length - 1. A negative
			// section, or a missing cursor, leaves the result at 0.
			if (section >= alphabetIndexer.getSections().length) {
				position = alphabetIndexer.getSections().length - 1;
			} else if (section >= 0) {
				position = alphabetIndexer.getPositionForSection(section);
			}
		}

		return position;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (getCursor() == null) {
			return 0;
		}
		if (position >= getCount()) {
			return 0;
		}
		return alphabetIndexer.getSectionForPosition(position);
	}

	public void setCursorData(Cursor data) {
		fkUtils.logAtLevel(1, TAG, "setCursor");

		// moveToPosition(-1) rewinds before the first row so the moveToNext loop visits row 0
		// onward. Each name is stored at its own cursor position.
		data.moveToFirst();
		data.moveToPosition(-1);
		countryNames = new String[data.getCount()];

		while (data.moveToNext()) {

			countryNames[data.getPosition()] = data.getString(data
					.getColumnIndex(FkCountries.Columns.COUNTRY_NAME.getName()));
		}

		sectionIndices = computeSectionIndices();
		sectionLetters = computeSectionLetters();
		data.moveToFirst();
		// The cursor is left on its first row when it is handed to swapCursor, which builds the
		// indexer.
		swapCursor(data);
	}

	public int[] computeSectionIndices() {
		fkUtils.logAtLevel(1, TAG, "getSectionIndices");

		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();

		// A new section starts wherever the first character differs from the previous name's; for
		// example Albania, Algeria, Belgium gives [0, 2]. An empty cursor or empty name throws
		// here, and names must be sorted for each letter to form one section.
		char lastFirstChar = countryNames[0].charAt(0);

		sectionIndices.add(0);

		for (int i = 1; i < countryNames.length; i++) {
			if (countryNames[i].charAt(0) != lastFirstChar) {
				lastFirstChar = countryNames[i].charAt(0);
				sectionIndices.add(i);
			}
		}

		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}

		return sections;

	}

	public Character[] computeSectionLetters() {
		fkUtils.logAtLevel(1, TAG, "getSectionLetters");

		Character[] letters = new Character[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			// Each letter is the first character of the name at that section's start, so [0, 2]
			// over the example above gives ['A', 'B'].
			letters[i] = countryNames[sectionIndices[i]].charAt(0);
		}
		return letters;
	}
}
