package com.obveria.happyorder.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.happyorder.R;

/**
 * A screen with the common header (window_head).
 */
public class BaseActivity extends Activity {

	/** Shows the header's left image as a back button that closes the screen. */
	protected void bindExit() {
		ImageView back = (ImageView) findViewById(R.id.window_head_left_image);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void setHeadName(String name) {
		((TextView) findViewById(R.id.window_head_name)).setText(name);
	}

	protected void setHeadName(int name) {
		((TextView) findViewById(R.id.window_head_name)).setText(name);
	}
}
