package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook SDK 3's app events logger: the activation is only logged.
 */
public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Log.i("AppEventsLogger", "activateApp " + applicationId);
	}
}
