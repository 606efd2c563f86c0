/*
 * Wraps the JPush SDK behind one lazily created shared instance and adds delayed local
 * notifications. Init reads two bool resources through ChiliResource and, when push is enabled,
 * sets debug logging and starts JPush. The lifecycle methods forward to JPush only while that flag
 * is set, so before Init they do nothing. ScheduleNotification packs its arguments into an intent
 * under the STR_ keys and starts NotificationService, which hands them to NotificationAlarm.
 */
package com.mividex.sdk.third.jpush;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.utils.ChiliLog;
import com.mividex.sdk.utils.ChiliResource;

public class ChiliJPush {
	
	static ChiliJPush _ins;
	/**
	 * Extra names read and written by ChiliJPush, NotificationService and NotificationAlarm;
	 * changing a key here changes it for all three.
	 */
	public static String STR_NOTIID = "noti_id";
	public static String STR_TITLE = "title";
	public static String STR_MESSAGE = "message";
	public static String STR_DELAYMILLS = "delay_mills";
	public static String STR_ICON_ID="icon_id";
	public static String STR_ACTIVITY="activity_name";
	boolean isJPushEnable;
	boolean isDebugMode;
	
	public static ChiliJPush Instance()
	{
		if (_ins==null)
		{
			_ins = new ChiliJPush();
		}		
		return _ins;
	}
	public void Init()
	{	
		// ChiliMgr.context must be set before this call; a resource that is not found comes back
		// from ChiliResource as id 0.
		isJPushEnable = ChiliMgr.context.getResources().getBoolean(ChiliResource.GetBool(ChiliMgr.context, "is_jpush_enable"));	
		if(isJPushEnable)
		{
			ChiliLog.Info("ChiliJPush::Init()");
			isDebugMode = ChiliMgr.context.getResources().getBoolean(ChiliResource.GetBool(ChiliMgr.context, "is_jpush_debug"));
			JPushInterface.setDebugMode(isDebugMode); 	// 设置开启日志,发布时请关闭日志
	        
	        if(ChiliMgr.context!=null){
	        JPushInterface.init(ChiliMgr.context);     		// 初始化 JPush
	        }
        }
	}
	
	
	public void OnDestroy(){
		if(isJPushEnable)
		{
			JPushInterface.onKillProcess(ChiliMgr.context);
		}
		
	}
	public void OnPause(){
		
		if(isJPushEnable)
		{
			JPushInterface.onPause(ChiliMgr.context);	
		}
		
	}
	public void OnResume()
	{
		if(isJPushEnable)
		{
			JPushInterface.onResume(ChiliMgr.context);
		}
		
	}
	public String QueryRegistrationID()
	{
		
		ChiliLog.Info("RegistrationID = "+JPushInterface.getRegistrationID(ChiliMgr.context));
		
		return JPushInterface.getRegistrationID(ChiliMgr.context);
		
	}
	// 安排本地推送
	public void ScheduleNotification(String delayMills, String notiId,String title,String message,int iconId)
	{
		if(isJPushEnable){
		Intent i = new Intent(ChiliMgr.context, NotificationService.class);
		// Both numeric strings are parsed here, so non-numeric text throws NumberFormatException;
		// a delay of "60000" schedules the notification one minute ahead.
		i.putExtra(STR_DELAYMILLS, Long.parseLong(delayMills));
		i.putExtra(STR_NOTIID, Integer.parseInt(notiId));
		i.putExtra(STR_TITLE,title);
		i.putExtra(STR_MESSAGE,message);
		i.putExtra(STR_ICON_ID,iconId);
		// NotificationAlarm later loads this runtime class name by reflection to open that
		// activity when the notification is tapped.
		i.putExtra(STR_ACTIVITY,ChiliMgr.context.getClass().getName());
		ChiliMgr.context.startService(i);
		
		}
	}
	private ChiliJPush() { }
}
