/*
 * Forwards ViewPager scroll positions to TutorialFragment.highlightPage. onPageScrolled reports
 * the leftmost visible page on every scroll step, so the indicator follows it; the other callbacks
 * are empty.
 */
package com.fk.fragments;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class TutorialPageChangeListener implements OnPageChangeListener
{
	final TutorialFragment tutorial;

	TutorialPageChangeListener(final TutorialFragment tutorial)
	{
		this.tutorial = tutorial;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		tutorial.highlightPage(position);
	}

	@Override
	public void onPageSelected(int position) {
	}
}
