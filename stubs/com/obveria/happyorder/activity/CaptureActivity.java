/*
 * Stand-in for the camera scanner (a device that is not rebuilt): the code is typed into a field, and
 * the search button opens CodeSearchListActivity with it as the extra number.
 */
package com.obveria.happyorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.happyorder.R;
import com.obveria.happyorder.base.BaseActivity;

public class CaptureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		bindExit();
		setHeadName(R.string.capture_title);
		final EditText code = (EditText) findViewById(R.id.capture_code);
		findViewById(R.id.capture_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = code.getText().toString().trim();
				if (number.isEmpty()) {
					ToastUtil.Show(CaptureActivity.this, getString(R.string.capture_hint));
				} else {
					startActivity(new Intent(CaptureActivity.this, CodeSearchListActivity.class).putExtra("number", number));
				}
			}
		});
	}
}
