/*
 * Posts a scheduled local notification through AlarmManager and a broadcast. SetAlarm stores the
 * notification fields as extras on a START_ALARM broadcast and sets a one-shot wake-up alarm. When
 * the alarm fires, onReceive holds a partial wake lock while Noti builds and posts the
 * notification, and tapping it opens the activity named in the extras. CancelAlarm rebuilds the
 * same broadcast so it can remove an alarm that is still pending.
 */
package com.mividex.sdk.third.jpush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.mividex.sdk.utils.ChiliLog;

public class NotificationAlarm extends BroadcastReceiver {

	// 本地推送
	@SuppressWarnings("deprecation")
	private void Noti(Context context, int id, String title, String message,int iconId,String activityName) {
		ChiliLog.Info("id:" + id + "  message:" + message+", actname = "+activityName);
		NotificationManager mn = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence from = title;
		PendingIntent contentIntent;

		long when = System.currentTimeMillis();
		Notification notification = new Notification(iconId, from, when);

		// If you want all your notifications to use the same sound define it
		// here
		notification.defaults = Notification.DEFAULT_ALL;

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = null;
		
		//拿到游戏的activity
		Class c = null;
		try {
			 // Resolves the stored fully qualified class name, such as the activity recorded by
			 // ChiliJPush.ScheduleNotification.
			 c = Class.forName(activityName);
		} catch (Exception e) {
			ChiliLog.FError("Error Class : "+activityName);
		}
		ChiliLog.Info("c  = "+c.getName());
		notificationIntent = new Intent(context.getApplicationContext(),c);	
		contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, notificationIntent, 0);
		
		notification.setLatestEventInfo(context.getApplicationContext(), from, message,
				contentIntent);
		if (notification != null) {
			ChiliLog.Info("notifacation is ok");
			mn.notify(id, notification);
		}
	}
	// 取消通知
	public void CancelAlarm(Context context) {
		// 取消通知
		Intent intent = new Intent("com.mividex.sdk.third.jpush.START_ALARM");
		// This matches the alarm set by SetAlarm because the action and request code 10 are the
		// same; extras play no part in PendingIntent matching.
		PendingIntent sender = PendingIntent.getBroadcast(context, 10, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);

	}

	// 设置通知
	public void SetAlarm(Context context, int id, String title, String message,
			long millsFromNow, int iconId,String activityName) {
		ChiliLog.Info("SetAlarm start");
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.mividex.sdk.third.jpush.START_ALARM");
		intent.putExtra(ChiliJPush.STR_NOTIID, id);
		intent.putExtra(ChiliJPush.STR_TITLE, title);
		intent.putExtra(ChiliJPush.STR_MESSAGE, message);
		intent.putExtra(ChiliJPush.STR_ICON_ID,iconId);
		intent.putExtra(ChiliJPush.STR_ACTIVITY,activityName);
		
		// With a fixed request code and FLAG_UPDATE_CURRENT there is only one pending alarm, so a
		// second SetAlarm replaces the extras and trigger time of the first.
		PendingIntent sender = PendingIntent.getBroadcast(context, 10, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// RTC_WAKEUP counts in wall-clock time and wakes the device; a millsFromNow of 0 fires at
		// once.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ millsFromNow, sender);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if ("com.mividex.sdk.third.jpush.START_ALARM".equals(intent.getAction())) {
			ChiliLog.Info("onReceive   " + intent.getAction());
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock mWakelock = pm.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, "");

			// The wake lock keeps the CPU awake while the notification is built and posted, and it
			// is released right after.
			mWakelock.acquire();

			// Missing extras fall back to notification id 0 and icon 0.
			Noti(context, intent.getIntExtra(ChiliJPush.STR_NOTIID, 0),
					intent.getStringExtra(ChiliJPush.STR_TITLE),
					intent.getStringExtra(ChiliJPush.STR_MESSAGE),
					intent.getIntExtra(ChiliJPush.STR_ICON_ID, 0),
					intent.getStringExtra(ChiliJPush.STR_ACTIVITY));

			mWakelock.release();

		}

	}
}
