/*
 * Shows and hides a single loading dialog, keeping it and its context in static fields.
 * HideLoading must follow ShowLoading, since it dismisses the dialog that ShowLoading stored.
 */
package com.mividex.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class ChiliDialogMgr {

	enum DialogType {
		loading, confirm, confirmCancel
	}

	static final int nowID = 123549678;
	static Dialog dialog;
	static Context context;

	public static void HideLoading() {

		dialog.dismiss();
		((Activity) context).removeDialog(nowID);
	}

	public static void ShowLoading(Context context) {
		ChiliDialogMgr.context = context;
		dialog = new ChiliLoadingDialog(context);
		dialog.show();

	}

}
