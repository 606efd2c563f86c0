/*
 * Contract for the platform SDK layer: lifecycle forwarding, login, two payment paths,
 * activity-result and back-key handling, floating toolbar, notifications, and level and role
 * reporting.
 */
package com.mividex.gs;

import android.content.Intent;

public interface IPlatFunc {
	/**
	 * PlatFuncImpl maps the SDK's finish event to none.
	 */
	public static enum PayResult{success,fail,cancel,none}	
	void onCreate();
	void onDestroy();
	void onPause();
	void onResume();
	void onStart();
	void onStop();
	
	void Destroy();
	void DoLogin();
	void DoLogOut();
	void doSdkQuit();
	
	void doGPPay(String productId,String productName,String productDesc,String price, String extra);
	
	/**
	 * Returns true when the platform consumed the result; MainActivity then skips the default
	 * handling.
	 */
	Boolean ActivityResult(int requestCode, int resultCode, Intent data);
	boolean onBackPressed();//返回值 用来判断是否消化按键
	
	void doShowToolBar(boolean bShow);
	
	void addExtraAccount(String account,String psw);
	void doZQBPay(String outOrderNo, int serverID, String serverName, int accountID,
			String accountName, int roleID, String roleName, float amount, String remark);

	void ScheduleNotification(String delayMills, String notiId, String title,
			String message);

	String QueryRegistrationID();	
	void LevelUp(int level, int vipLv);

	
	void doRoleLogin(String uid);
	void doRoleCreate(String uid);
}
