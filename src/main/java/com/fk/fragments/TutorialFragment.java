/*
 * Shows an auto-scrolling tutorial pager with a row of three page indicators. onCreateView can
 * move the indicator row to the bottom of the frame, above a height passed in arguments. It then
 * wires TutorialPagerAdapter and TutorialPageChangeListener, and that listener calls highlightPage
 * as pages scroll. currentPage remembers the highlighted indicator so highlightPage can reset it.
 */
package com.fk.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.app.fk.R;

public class TutorialFragment extends Fragment
{
	@SuppressWarnings("unused")
	private static final String TAG = TutorialFragment.class.getSimpleName();


	private FrameLayout tutorialFrame;
	private LinearLayout pageContainer;
	private TextView[] pageViews;
	private int currentPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_tutorial, container, false);

		TutorialPagerAdapter adapter = new TutorialPagerAdapter(this, getChildFragmentManager());

		pageContainer = (LinearLayout) rootView.findViewById(R.id.page_container);

		tutorialFrame = (FrameLayout) rootView.findViewById(R.id.tutorialFragmentFrame);

		Bundle args = getArguments();

		if(args!=null){
			// -1 means the argument is absent and the layout is kept. Example: a value of 120 puts
			// the row at the bottom with a 120 px bottom margin.
			int bottomLoadingHeight = args.getInt("SetupBottomLoadingHeight",-1);
			if(bottomLoadingHeight != -1){

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, bottomLoadingHeight);
				params.gravity = Gravity.BOTTOM;

				// A view can have only one parent, so the row is removed before it is re-added
				// with the new parameters.
				tutorialFrame.removeView(pageContainer);
				tutorialFrame.addView(pageContainer, params);
			}
		}

		// There are three indicators, so positions passed to highlightPage must stay below 3.
		pageViews = new TextView[3];

		pageViews[0] = (TextView) rootView.findViewById(R.id.tutorial_page_1);
		pageViews[1] = (TextView) rootView.findViewById(R.id.tutorial_page_2);
		pageViews[2] = (TextView) rootView.findViewById(R.id.tutorial_page_3);

		AutoScrollViewPager pager = (AutoScrollViewPager) rootView
				.findViewById(R.id.tutorial_pager);

		pager.setAdapter(adapter);
		// The first auto scroll waits 2000 ms, and later ones come every 4 * 1000 ms.
		pager.startAutoScroll(2000);
		pager.setInterval(4 * 1000);
		pager.setOnPageChangeListener(new TutorialPageChangeListener(this));

		// Starting at page 0 sets indicator 0 to idle and then to current, so the first indicator
		// is highlighted.
		highlightPage(currentPage);

		return rootView;
	}

    /**
     * Acts only when the row's child at that index is exactly a TextView. Example: currentPage 0
     * and pageNumber 2 set indicator 0 idle and indicator 2 current, then store 2.
     */
    final void highlightPage(int pageNumber){
	   View currentIndicator = pageContainer.getChildAt(pageNumber);

	   if(currentIndicator.getClass() == TextView.class){

		  pageViews[currentPage].setBackgroundResource(R.drawable.tutorial_idle_page);
		  pageViews[pageNumber].setBackgroundResource(R.drawable.tutorial_current_page);

		  currentPage = pageNumber;
	   }
    }
}
