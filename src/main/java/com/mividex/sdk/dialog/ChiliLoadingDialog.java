/*
 * Loading dialog built from resources looked up by name: style chili_loading and layout
 * chili_progress. It is shown without a title on a transparent, vertically centered window.
 */
package com.mividex.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.mividex.sdk.utils.ChiliResource;

public class ChiliLoadingDialog extends Dialog{

	public ChiliLoadingDialog(Context context) {
		super(context, ChiliResource.GetStyle(context, "chili_loading"));
		Init(context);
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		setOwnerActivity((Activity) context);
	}
	
	private void Init(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(ChiliResource.GetLayout(context, "chili_progress"), null);
		// requestWindowFeature has to come before setContentView, so the no-title feature is set
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(v);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setGravity(Gravity.CENTER_VERTICAL);
	}

}
