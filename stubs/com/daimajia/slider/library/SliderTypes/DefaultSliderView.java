/*
 * Stand-in for daimajia's slider library DefaultSliderView, which can't be had: a slide that shows its
 * image through ImageLoader and calls its listener when tapped.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class DefaultSliderView extends BaseSliderView {
	private ImageView view;

	public DefaultSliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		if (view == null) {
			view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(url, view);
			bindClick(view);
		}
		return view;
	}
}
