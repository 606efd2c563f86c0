/*
 * Tests local notifications end to end. ScheduleNotification starts NotificationService, the
 * service sets an alarm, and firing the alarm's PendingIntent posts the notification. Another test
 * checks that NotificationAlarm.CancelAlarm clears the alarm, and a third compares the
 * registration id with the one logged under the JPush tag.
 */
package com.mividex.gs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mividex.sdk.third.jpush.NotificationAlarm;
import com.mividex.sdk.third.jpush.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	@Test
	public void scheduledNotificationIsPostedWhenTheAlarmFires() throws Exception {
		MainActivity main = App.start();
		// As the checks below show, the first string is a 1000 ms delay and the second is the
		// notification id 1001.
		main.ScheduleNotification("1000", "1001", "title", "text");
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

		// Reading the clock before startCommand and again after it bounds the trigger. With before
		// = t, the trigger must lie between t + 1000 and the later time + 1000.
		long before = System.currentTimeMillis();
		Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() >= before + 1000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 1000);

		// Sending the PendingIntent delivers the alarm's intent, and idle lets the main looper
		// post the notification.
		alarm.operation.send();
		App.idle();
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(nm).getNotification(1001);
		assertEquals("title", shadowOf(posted).getContentTitle().toString());
		assertEquals("text", shadowOf(posted).getContentText().toString());
		// Tapping the posted notification must open MainActivity.
		Intent open = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void cancelledAlarmIsNoLongerScheduled() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationAlarm alarm = new NotificationAlarm();
		alarm.SetAlarm(app, 1001, "title", "text", 1000, R.drawable.ic_launcher, MainActivity.class.getName());
		// Cancelling right after setting must leave no scheduled alarm at all.
		alarm.CancelAlarm(app);
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}

	@Test
	public void registrationIdComesFromJPushInit() throws Exception {
		MainActivity main = App.start();
		String id = main.QueryRegistrationID();
		// The id must be non-empty and equal to the id in the receiver's JPush log line.
		assertFalse(id.isEmpty());
		assertTrue(App.logs("JPush").contains("[MyReceiver] tester  Registration Id : " + id));
	}
}
