/*
 * Stand-in for the indicator library's IndicatorViewPager, which can't be had: it joins an Indicator
 * to a ViewPager, makes a tab a page, shows a tapped tab's page and marks the current tab.
 */
package com.indicator.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class IndicatorViewPager {
	private final Indicator indicator;
	private final ViewPager viewPager;
	private OnIndicatorPageChangeListener listener;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicator = indicator;
		this.viewPager = viewPager;
	}

	public void setAdapter(final IndicatorFragmentPagerAdapter adapter) {
		indicator.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View tab = adapter.getViewForTab(i, null, indicator);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position, true);
				}
			});
			indicator.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		viewPager.setAdapter(adapter.pagerAdapter);
	}

	/**
	 * Tabs are marked only here, so a page change made on the ViewPager itself leaves the marks
	 * unchanged, unlike the library, which follows the pager's page changes.
	 */
	public void setCurrentItem(int item, boolean anim) {
		int preItem = viewPager.getCurrentItem();
		viewPager.setCurrentItem(item, anim);
		for (int i = 0; i < indicator.getChildCount(); i++) {
			indicator.getChildAt(i).setSelected(i == item);
		}
		if (listener != null) {
			listener.onIndicatorPageChange(preItem, item);
		}
	}

	public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
		this.listener = listener;
	}

	public interface OnIndicatorPageChangeListener {
		void onIndicatorPageChange(int preItem, int currentItem);
	}

	public static abstract class IndicatorFragmentPagerAdapter {
		private final FragmentPagerAdapter pagerAdapter;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}
			};
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);
	}
}
