/*
 * Stand-in for the app's own patched support-library ViewPager (setCanScroll, setPrepareNumber), whose
 * source is not available. It wins over the r7 jar's ViewPager on the class path. It shows the current
 * page of its PagerAdapter, makes pages ahead of time up to the prepare number on each side, keeps made
 * pages within the offscreen limit, and turns a horizontal swipe into a page change unless scrolling is off.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
	private PagerAdapter adapter;
	private final SparseArray<Object> items = new SparseArray<Object>();
	private int current;
	private int prepareNumber = 1;
	private int offscreenLimit = 1;
	private boolean canScroll = true;
	private float downX;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Unlike the support-library ViewPager, setting an adapter here neither destroys the old
	 * adapter's pages nor makes new ones; pages appear on the next measure or setCurrentItem.
	 */
	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public void setPrepareNumber(int prepareNumber) {
		this.prepareNumber = prepareNumber;
	}

	/**
	 * The support library raises a limit below 1 to 1; this stub keeps the value as given.
	 */
	public void setOffscreenPageLimit(int limit) {
		offscreenLimit = limit;
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	/**
	 * smoothScroll is ignored and the page switches at once, where the library can animate.
	 */
	public void setCurrentItem(int item, boolean smoothScroll) {
		current = item;
		populate();
	}

	private void populate() {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		current = Math.max(0, Math.min(current, adapter.getCount() - 1));
		adapter.startUpdate(this);
		for (int i = items.size() - 1; i >= 0; i--) {
			int pos = items.keyAt(i);
			if (Math.abs(pos - current) > Math.max(offscreenLimit, prepareNumber)) {
				adapter.destroyItem(this, pos, items.valueAt(i));
				items.removeAt(i);
			}
		}
		int from = Math.max(0, current - prepareNumber);
		int to = Math.min(adapter.getCount() - 1, current + prepareNumber);
		for (int pos = from; pos <= to; pos++) {
			if (items.get(pos) == null) {
				items.put(pos, adapter.instantiateItem(this, pos));
			}
		}
		adapter.setPrimaryItem(this, current, items.get(current));
		adapter.finishUpdate(this);
		for (int i = 0; i < getChildCount(); i++) {
			showIfCurrent(getChildAt(i));
		}
	}

	/**
	 * Only the current page stays visible; the library lays pages side by side instead.
	 */
	private void showIfCurrent(View child) {
		Object item = items.get(current);
		child.setVisibility(item != null && adapter.isViewFromObject(child, item) ? VISIBLE : GONE);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (adapter != null) {
			showIfCurrent(child);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) > getWidth() / 3) {
			setCurrentItem(current + (ev.getX() < downX ? 1 : -1));
			return true;
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (items.size() == 0) {
			populate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}
}
