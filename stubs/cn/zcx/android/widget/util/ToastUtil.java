/*
 * Stand-in for the zcx widget library's ToastUtil, which can't be had: shows a short toast.
 */
package cn.zcx.android.widget.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void Show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
