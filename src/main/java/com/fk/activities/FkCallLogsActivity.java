/*
 * Shows call history as a two-page ViewPager with two frames above it acting as tabs. onCreate
 * sets the default font on both tab labels, attaches the adapter and a page-change listener that
 * is given this activity, and then calls initTabs. Index 0 means the freekall-logs frame and index
 * 1 the all-logs frame, both in the click listeners and in highlightTab.
 */
package com.fk.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.HomeUpActivity;
import com.fk.util.FontManager;
import com.fk.util.FkUtils;

public class FkCallLogsActivity extends HomeUpActivity {

	ViewPager pager;
	private FrameLayout freekallLogsFrame;
	private FrameLayout allLogsFrame;
	private FkUtils screenHelper;
	private CallLogsPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_logs);

		setActionBarTitle(getResources().getString(R.string.ab_call_history));

		screenHelper = FkUtils.getInstance(this);

		allLogsFrame = (FrameLayout) findViewById(R.id.all_logs);
		freekallLogsFrame = (FrameLayout) findViewById(R.id.freekall_logs);

		((TextView) findViewById(R.id.freekall_log_txt))
				.setTypeface(FontManager.getTypeface(FontManager.defaultFont,
						FkCallLogsActivity.this));
		((TextView) findViewById(R.id.all_log_txt))
				.setTypeface(FontManager.getTypeface(FontManager.defaultFont,
						FkCallLogsActivity.this));

		pagerAdapter = new CallLogsPagerAdapter(FkCallLogsActivity.this,
				getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.call_logs_pager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new CallLogsPageChangeListener(this));

		initTabs();
	}

	/******************************************
	 *
	 * initTabs - method to initialize tabs
	 *
	 ******************************************/
	private void initTabs() {
		// Each tab takes half the screen width; on a 720-pixel screen, for example, each frame is
		// 360 wide.
		allLogsFrame.setLayoutParams(new LinearLayout.LayoutParams(screenHelper
				.getScreenWidth(FkCallLogsActivity.this) / 2,
				LinearLayout.LayoutParams.MATCH_PARENT));
		freekallLogsFrame.setLayoutParams(new LinearLayout.LayoutParams(
				screenHelper.getScreenWidth(FkCallLogsActivity.this) / 2,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// The all-logs frame gets the second-tab listener and the freekall frame gets the first,
		// which matches the index order used by highlightTab.
		allLogsFrame.setOnClickListener(new CallLogsSecondTabListener(this));
		freekallLogsFrame.setOnClickListener(new CallLogsFirstTabListener(this));
	}

	/**
	 * The selected tab is painted app_dark_theme_2 and the other app_dark_theme. Other index
	 * values change nothing, and onCreate sets no initial highlight.
	 */
	final void highlightTab(final int index) {
		switch (index) {
		case 0:
			freekallLogsFrame.setBackgroundColor(getResources().getColor(
					R.color.app_dark_theme_2));
			allLogsFrame.setBackgroundColor(getResources().getColor(
					R.color.app_dark_theme));
			break;

		case 1:
			allLogsFrame.setBackgroundColor(getResources().getColor(
					R.color.app_dark_theme_2));
			freekallLogsFrame.setBackgroundColor(getResources().getColor(
					R.color.app_dark_theme));
			break;

		default:
			break;
		}
	}
}
