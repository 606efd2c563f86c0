/*
 * Entry points the game calls on the activity: set the callback object name, report level and
 * roles, check Wi-Fi, toggle the toolbar, schedule notifications.
 */
package com.mividex.gs;

public interface IUnityFunc {
	void Init(String objectName);
	void Init(String objectName,String email,String psw);
	void LvUp(int level,int VipLv);
	
	boolean IsWifi();
	void ShowToolBar(boolean isShow);
	
	void ScheduleNotification(String delayMills, String notiId, String title,
			String message);

	String QueryRegistrationID();	
	
	
	void doRoleLogin(String uid);
	void doRoleCreate(String uid);
	

}
