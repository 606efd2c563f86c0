/*
 * Static holder shared across the SDK. It keeps the context used for string lookups, the login,
 * pay and registration listeners, the screen orientation, and the PayResult states.
 */
package com.mividex.sdk.listener;

import android.content.Context;

public class ChiliMgr {
	/**
	 * context是application或者activity的参考
	 */
	public static Context context;
	/**
	 * 定义了支付结果的状态
	 */
	public enum PayResult {
		/**
		 * 付款成功
		 */
		success,
		/**
		 * 付款失败
		 */
		fail,
		/**
		 * 付款取消
		 */
		cancel,
		/**
		 * 无返回值
		 */
		none
	}

	/**
	 * Public static, so whichever code assigns a listener last receives the callbacks for every
	 * caller.
	 */
	public static ChiliOnLoginListener onLogin;
	public static ChiliOnPayListener onPay;
	public static int screenOrientation;
	public static ChiliOnRegListener onReg;

	/**
	 * 通过ID取得string资源
	 * 
	 * @return 没有context时返回NULL
	 */
	public static String GetString(int id) {
		if (context != null)
			return context.getString(id);
		else
			return null;
	}

	public ChiliMgr() {

	}

}
