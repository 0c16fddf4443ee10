/*
 * Stand-in for the sign-in service (not rebuilt): one button that marks the user logged in and closes.
 */
package com.obveria.happyorder.activity;

import android.os.Bundle;
import android.view.View;

import com.obveria.happyorder.R;
import com.obveria.happyorder.app.ShopApplication;
import com.obveria.happyorder.base.BaseActivity;

public class LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		bindExit();
		setHeadName(R.string.login);
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopApplication.UserPF.writeIsLogin(true);
				finish();
			}
		});
	}
}
