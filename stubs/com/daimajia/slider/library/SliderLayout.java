/*
 * Stand-in for daimajia's slider library SliderLayout, which can't be had: shows one slide at a time,
 * moves to the next by itself every few seconds, and marks the current slide at the bottom centre.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {
	private static final long CYCLE_MILLIS = 4000;
	private final List<BaseSliderView> sliders = new ArrayList<BaseSliderView>();
	private final TextView indicator;
	private int current;
	private final Runnable cycle = new Runnable() {
		@Override
		public void run() {
			if (sliders.size() > 1) {
				show((current + 1) % sliders.size());
			}
			postDelayed(this, CYCLE_MILLIS);
		}
	};

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicator = new TextView(context);
		indicator.setTextColor(Color.WHITE);
		indicator.setVisibility(GONE);
		postDelayed(cycle, CYCLE_MILLIS);
	}

	public void addSlider(BaseSliderView slider) {
		sliders.add(slider);
		if (sliders.size() == 1) {
			show(0);
		} else {
			show(current);
		}
	}

	public void removeAllSliders() {
		sliders.clear();
		current = 0;
		removeAllViews();
	}

	public BaseSliderView getCurrentSlider() {
		return sliders.isEmpty() ? null : sliders.get(current);
	}

	/**
	 * The argument is ignored: the marks always sit at the bottom centre.
	 */
	public void setPresetIndicator(PresetIndicators presetIndicator) {
		indicator.setVisibility(VISIBLE);
		show(current);
	}

	private void show(int position) {
		current = position;
		removeAllViews();
		addView(sliders.get(position).getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < sliders.size(); i++) {
			marks.append(i == position ? '●' : '○');
		}
		indicator.setText(marks);
		addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	/**
	 * Only Center_Bottom exists here, while the library's enum also has other positions.
	 */
	public enum PresetIndicators {
		Center_Bottom
	}
}
