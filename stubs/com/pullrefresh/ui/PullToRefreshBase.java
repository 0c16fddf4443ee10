/*
 * Stand-in for the pull-to-refresh library's PullToRefreshBase, which can't be had: a vertical layout
 * with a state line, the refreshable view and a footer line. A pull down on the view's top, or
 * doPullRefreshing, starts a pull-down refresh; with scroll loading on, reaching the end starts a
 * pull-up load unless there is no more data.
 */
package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private final T refreshableView;
	private final TextView headerText;
	private final TextView footerText;
	private OnRefreshListener<T> refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean scrollLoadEnabled;
	private boolean hasMoreData = true;
	private boolean pullingDown;
	private boolean pullingUp;
	private CharSequence lastUpdatedLabel = "";
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerText = line(context);
		refreshableView = createRefreshableView(context, attrs);
		footerText = line(context);
		addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView line(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setVisibility(GONE);
		return text;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isPullRefreshing() {
		return pullingDown;
	}

	public boolean isPullLoading() {
		return pullingUp;
	}

	public boolean hasMoreData() {
		return hasMoreData;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		footerText.setText("没有更多数据了");
		footerText.setVisibility(hasMoreData ? GONE : VISIBLE);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
		headerText.setText("最后更新: " + label);
	}

	public CharSequence getLastUpdatedLabel() {
		return lastUpdatedLabel;
	}

	/**
	 * smoothScroll is ignored and no header slides into view; the refresh simply starts after the
	 * delay.
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startPullDown();
			}
		}, delayMillis);
	}

	private void startPullDown() {
		if (pullingDown) {
			return;
		}
		pullingDown = true;
		setHasMoreData(true);
		headerText.setText("正在刷新...");
		headerText.setVisibility(VISIBLE);
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	protected void startPullUp() {
		if (!scrollLoadEnabled || !hasMoreData || pullingUp || pullingDown || !isReadyForPullUp()) {
			return;
		}
		pullingUp = true;
		footerText.setText("正在加载...");
		footerText.setVisibility(VISIBLE);
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	public void onPullDownRefreshComplete() {
		pullingDown = false;
		headerText.setText("最后更新: " + lastUpdatedLabel);
		headerText.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		pullingUp = false;
		footerText.setVisibility(hasMoreData ? GONE : VISIBLE);
	}

	/**
	 * The header does not follow the finger as in the library; only a release more than a fifth of
	 * the height below the press counts as a pull down.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && pullRefreshEnabled && isReadyForPullDown()
				&& ev.getY() - downY > getHeight() / 5) {
			startPullDown();
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
