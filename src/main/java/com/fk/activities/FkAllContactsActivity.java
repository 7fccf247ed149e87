/*
 * Shows a two-page contacts screen in which a ViewPager holds the pages and two frames above it
 * act as tabs. onCreate builds the layout, registers this activity with the CallManager singleton
 * and sets the default font on both tab labels. It then wires the pager to its adapter and page
 * listener before initTabs sizes the tabs and attaches their click listeners. highlightTab is
 * package-visible, and each listener object is handed this activity.
 */
package com.fk.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.HomeUpActivity;
import com.fk.call.CallManager;
import com.fk.util.FontManager;
import com.fk.util.FkUtils;

public class FkAllContactsActivity extends HomeUpActivity {

	ViewPager pager;
	private FrameLayout internationalFrame;
	private FrameLayout localFrame;
	private FkUtils screenHelper;
	private AllContactsPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_contacts);

		setActionBarTitle(getResources().getString(R.string.ab_all_contacts));
		
		// Stores this activity in the CallManager singleton, which then holds a reference to this
		// screen until onDestroy.
		CallManager.getInstance().activity = this;
		screenHelper = FkUtils.getInstance(this);

		internationalFrame = (FrameLayout) findViewById(R.id.international_frame);
		localFrame = (FrameLayout) findViewById(R.id.local_frame);

		((TextView) findViewById(R.id.international_contacts_txt))
				.setTypeface(FontManager.getTypeface(FontManager.defaultFont,
						FkAllContactsActivity.this));
		((TextView) findViewById(R.id.local_contacts_txt))
				.setTypeface(FontManager.getTypeface(FontManager.defaultFont,
						FkAllContactsActivity.this));

		// The adapter gets this activity and the support fragment manager, so its pages are
		// fragments owned by this activity.
		pagerAdapter = new AllContactsPagerAdapter(FkAllContactsActivity.this,
				getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.contacts_pager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new AllContactsPageListener(this));
		initTabs();
	}

	/******************************************
	 *
	 * initTabs - method to initialize tabs
	 *
	 ******************************************/
	private void initTabs() {
		// Each tab is half the screen width. For example, a 1080-pixel screen gives 540 per frame,
		// and integer division drops the odd pixel on odd widths.
		internationalFrame.setLayoutParams(new LinearLayout.LayoutParams(
				screenHelper.getScreenWidth(FkAllContactsActivity.this) / 2,
				LinearLayout.LayoutParams.MATCH_PARENT));
		localFrame.setLayoutParams(new LinearLayout.LayoutParams(
				screenHelper.getScreenWidth(FkAllContactsActivity.this) / 2,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// The first-tab listener goes on the international frame and the second-tab listener on
		// the local frame, matching indexes 0 and 1 in highlightTab.
		internationalFrame
				.setOnClickListener(new AllContactsFirstTabListener(this));
		localFrame
				.setOnClickListener(new AllContactsSecondTabListener(this));
	}

	/**
	 * The chosen tab gets app_dark_theme_2 and the other gets app_dark_theme. Any index other than
	 * 0 or 1 leaves both colours unchanged. onCreate never calls this, so the tabs keep their
	 * layout colours until something does.
	 */
	final void highlightTab(final int index) {
		switch (index) {
		case 0:
			internationalFrame.setBackgroundColor(getResources().getColor(
					R.color.app_dark_theme_2));
			localFrame.setBackgroundColor(getResources().getColor(
					R.color.app_dark_theme));
			break;

		case 1:
			localFrame.setBackgroundColor(getResources().getColor(
					R.color.app_dark_theme_2));
			internationalFrame.setBackgroundColor(getResources().getColor(
					R.color.app_dark_theme));
			break;

		default:
			break;
		}
	}

}
