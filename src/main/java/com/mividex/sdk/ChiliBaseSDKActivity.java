/*
 * Shared base for SDK screens, providing toasts, soft-keyboard hiding and a blocking loading
 * dialog, all using the mContent context that subclasses must set. Toasts requested off the UI
 * thread go through ShowToastInThread. It packs the enum ordinal and the payload into a Message,
 * and the handler rebuilds and shows the toast.
 */
package com.mividex.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mividex.sdk.utils.ChiliResource;

public class ChiliBaseSDKActivity extends Activity {

	protected Activity mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void HideInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method reports it is active, using the given
		// view's window token.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.RESULT_UNCHANGED_SHOWN);
		}
	}

	void Close() {
		finish();
	}

	protected void ShowToast(int id) {
		Toast.makeText(mContent, id, Toast.LENGTH_SHORT).show();
	}

	protected void ShowToast(String str) {
		Toast.makeText(mContent, str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the activity, normally the main thread, where the toasts are then shown.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			HandlerType hType = HandlerType.GetValue(msg.what);
			Bundle bundle = msg.getData();
			switch (hType) {
			case tipstr: {
				String str = bundle.getString(HandlerType.tipstr.name());
				ShowToast(str);
			}
				break;

			case tipid: {
				int id = bundle.getInt(HandlerType.tipid.name());
				ShowToast(id);
			}
				break;
			}
		}
	};
	
	protected void ShowToastInThread(HandlerType hType,String str){
		Message msg = new Message();

		// The handler decodes what as an ordinal and reads the bundle under the enum name by type.
		// So tipstr (what 0) goes with this String overload and tipid (what 1) with the int
		// overload below.
		msg.what = hType.ordinal();
		Bundle data = new Bundle();
		data.putString(hType.name(), str);
		msg.setData(data);

		handler.sendMessage(msg);
	}
	protected void ShowToastInThread(HandlerType hType,int id){
		Message msg = new Message();

		msg.what = hType.ordinal();
		Bundle data = new Bundle();
		data.putInt(hType.name(), id);
		msg.setData(data);

		handler.sendMessage(msg);
	}
	public enum HandlerType {
		tipstr, tipid;

		/**
		 * Maps Message.what back to its constant; an index outside 0..1 throws.
		 */
		public static HandlerType GetValue(int i) {
			return HandlerType.values()[i];
		}
	}
	
	protected String GetString(int id){
		return mContent.getResources().getString(id);
	}
	private ProgressDialog progressDialog;
	protected void showLoading(){
		progressDialog = new ProgressDialog(mContent);
		progressDialog.setMessage(GetString(ChiliResource.GetString(this, "chili_tip_loading")));
		progressDialog.setIndeterminate(true);
		// The user cannot cancel it, so it stays until hideLoading, which also clears the
		// reference so that extra calls do nothing.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void showLoading(String msg){
		progressDialog = new ProgressDialog(mContent);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void hideLoading(){
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
}
