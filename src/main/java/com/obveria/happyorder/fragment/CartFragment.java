package com.obveria.happyorder.fragment;

import android.support.v4.app.Fragment;

/**
 * A tab whose screen the given code does not fill.
 */
public class CartFragment extends Fragment {
	private static CartFragment fragment = null;

	public static CartFragment getInstance() {
		if (fragment == null) {
			fragment = new CartFragment();
		}
		return fragment;
	}
}
