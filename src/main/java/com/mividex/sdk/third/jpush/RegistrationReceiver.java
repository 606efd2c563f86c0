/*
 * Logs every broadcast it receives under the "JPush" tag. For a JPush registration broadcast it
 * also logs the registration id carried in the extras; it stores nothing.
 */
package com.mividex.sdk.third.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * 注册广播
 */
public class RegistrationReceiver extends BroadcastReceiver {
	
	private static final String TAG = "JPush";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
        Log.d(TAG, "[RegistrationReceiver] onReceive - " + intent.getAction());
		// Other actions are only logged by the line above.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] tester  Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		}
	}
}
