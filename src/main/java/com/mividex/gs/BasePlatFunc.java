/*
 * Base for platform glue, holding the host activity and an IMainFunc receiver; its string and
 * long-toast helpers need mContent set first.
 */
package com.mividex.gs;

import android.app.Activity;
import android.widget.Toast;

public class BasePlatFunc {
		protected IMainFunc mainFunc;
		protected Activity mContent;
		protected String GetString(int rId){
			return mContent.getResources().getString(rId);
		}
		protected void ShowToast(int mResId){
			Toast.makeText(mContent, mResId, Toast.LENGTH_LONG).show();
		}
		protected void ShowToast(String msg){
			Toast.makeText(mContent, msg, Toast.LENGTH_LONG).show();
		}
	}
