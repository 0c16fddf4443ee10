/*
 * Stand-in for trinea's common ScreenUtils, which can't be had: the screen's width in pixels.
 */
package cn.trinea.android.common.util;

import android.content.Context;

public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
