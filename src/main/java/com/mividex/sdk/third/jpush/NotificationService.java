/*
 * Turns each start request into a scheduled alarm. onStartCommand reads the notification fields
 * that ChiliJPush.ScheduleNotification put on the intent and passes them to SetAlarm on this
 * service's own NotificationAlarm.
 */
package com.mividex.sdk.third.jpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mividex.sdk.utils.ChiliLog;

public class NotificationService extends Service {

	NotificationAlarm m_alarm = new NotificationAlarm();

	@Override
	public IBinder onBind(Intent intent) {
		ChiliLog.Info("push_service onBind");
		// Returning null means the service cannot be bound; it is only used through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ChiliLog.Info("push_service onCreate");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ChiliLog.Info("push_service", "push_service destroy");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ChiliLog.Info("push_service", "push_service onStartCommand");
		// START_STICKY, returned below, lets the system recreate the service with a null intent,
		// and the null check skips that case.
		super.onStartCommand(intent, Service.START_STICKY, startId);
		if (intent != null) {
			int notiId = intent.getIntExtra(ChiliJPush.STR_NOTIID, 0);
			String title = intent.getStringExtra(ChiliJPush.STR_TITLE);
			String message = intent.getStringExtra(ChiliJPush.STR_MESSAGE);
			// A missing delay reads as 0, which schedules the alarm to fire immediately.
			long delayMills = intent.getLongExtra(ChiliJPush.STR_DELAYMILLS, 0);
			int iconId = intent.getIntExtra(ChiliJPush.STR_ICON_ID, 0);
			String activityName = intent.getStringExtra(ChiliJPush.STR_ACTIVITY);
			m_alarm.SetAlarm(this, notiId, title, message, delayMills, iconId,activityName);

		}
		return Service.START_STICKY;

	}

}
