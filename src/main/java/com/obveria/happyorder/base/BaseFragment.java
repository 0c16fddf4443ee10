/*
 * Gives tabs helpers that fill the common header inside the view they inflate. Callers pass that
 * view because a fragment finds views in its own layout, not the activity's. Subclasses supply
 * three init steps.
 */
package com.obveria.happyorder.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.happyorder.R;

/**
 * A tab with the common header (window_head).
 */
public abstract class BaseFragment extends Fragment {

	protected abstract void initView(View view);

	protected abstract void initInfo(View view);

	protected abstract void initLis(View view);

	protected void setHeadLeftBtnClick(View view, int image, View.OnClickListener listener) {
		showButton((ImageView) view.findViewById(R.id.window_head_left_image), image, listener);
	}

	protected void setHeadBtnClick(View view, int image, View.OnClickListener listener) {
		showButton((ImageView) view.findViewById(R.id.window_head_right_image_one), image, listener);
	}

	/**
	 * Sets the image, makes the button visible and attaches the listener. A null listener clears
	 * any earlier one.
	 */
	private void showButton(ImageView button, int image, View.OnClickListener listener) {
		button.setImageResource(image);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(listener);
	}

	protected void setHeadName(View view, String name) {
		((TextView) view.findViewById(R.id.window_head_name)).setText(name);
	}
}
