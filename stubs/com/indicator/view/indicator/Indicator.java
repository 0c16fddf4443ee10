/*
 * Stand-in for the indicator library's tab bar view, which can't be had: a horizontal row that
 * IndicatorViewPager fills with one view a tab.
 */
package com.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class Indicator extends LinearLayout {

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}
}
