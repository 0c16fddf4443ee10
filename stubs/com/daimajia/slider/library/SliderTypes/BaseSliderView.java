/*
 * Stand-in for daimajia's slider library BaseSliderView, which can't be had: one slide with its image
 * address, its click listener and a bundle for the caller's data.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseSliderView {
	protected final Context context;
	protected String url;
	private final Bundle bundle = new Bundle();
	private OnSliderClickListener listener;

	protected BaseSliderView(Context context) {
		this.context = context;
	}

	public BaseSliderView image(String url) {
		this.url = url;
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		this.listener = listener;
		return this;
	}

	public Bundle getBundle() {
		return bundle;
	}

	protected void bindClick(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSliderClick(BaseSliderView.this);
				}
			}
		});
	}

	public abstract View getView();

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}
}
