package com.obveria.happyorder.fragment;

import android.support.v4.app.Fragment;

/**
 * A tab whose screen the given code does not fill.
 */
public class MeFragment extends Fragment {
	private static MeFragment fragment = null;

	public static MeFragment getInstance() {
		if (fragment == null) {
			fragment = new MeFragment();
		}
		return fragment;
	}
}
