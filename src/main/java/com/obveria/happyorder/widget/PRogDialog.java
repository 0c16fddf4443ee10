package com.obveria.happyorder.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog that the screens show while they load.
 */
public class PRogDialog {
	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context, String message) {
		ProgressDialogDismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.show();
	}

	public static void ProgressDialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
