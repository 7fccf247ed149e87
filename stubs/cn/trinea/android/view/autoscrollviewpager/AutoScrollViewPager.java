package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for the AutoScrollViewPager library: a ViewPager that pages by itself.
 * startAutoScroll(delay) moves to the next page after delay ms and then every interval ms
 * (setInterval), going back to the first page after the last one. While the pager is off the
 * window its next page waits until it is back.
 */
public class AutoScrollViewPager extends ViewPager
{
	private long interval = 1500;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run()
		{
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1)
			{
				int next = getCurrentItem() + 1;
				setCurrentItem(next < adapter.getCount() ? next : 0, true);
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context)
	{
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void startAutoScroll(int delayTimeInMillis)
	{
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, delayTimeInMillis);
	}

	public void setInterval(long interval)
	{
		this.interval = interval;
	}
}
