package com.obveria.happyorder.fragment;

import android.support.v4.app.Fragment;

/**
 * A tab whose screen the given code does not fill.
 */
public class SendFragment extends Fragment {
	private static SendFragment fragment = null;

	public static SendFragment getInstance() {
		if (fragment == null) {
			fragment = new SendFragment();
		}
		return fragment;
	}
}
