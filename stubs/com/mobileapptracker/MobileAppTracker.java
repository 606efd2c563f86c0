package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the MAT (MobileAppTracker) SDK: nothing is sent; the ids set and the
 * actions measured are logged under the tag "MobileAppTracker".
 */
public class MobileAppTracker {
	public static final String TAG = "MobileAppTracker";
	private static MobileAppTracker instance;
	private String userId;

	/**
	 * The conversion key is ignored here, though the MAT SDK uses it for its requests.
	 */
	public static void init(Context context, String advertiserId, String conversionKey) {
		instance = new MobileAppTracker();
		Log.i(TAG, "init advertiser " + advertiserId);
	}

	public static MobileAppTracker getInstance() {
		return instance;
	}

	public void setReferralSources(Activity activity) {
		Log.i(TAG, "referral source " + activity.getCallingPackage());
	}

	/**
	 * The limit-ad-tracking flag is ignored; the MAT SDK sends it with the id.
	 */
	public void setGoogleAdvertisingId(String id, boolean isLimitAdTrackingEnabled) {
		Log.i(TAG, "google advertising id " + id);
	}

	public void setAndroidId(String id) {
		Log.i(TAG, "android id " + id);
	}

	public void setDeviceId(String id) {
		Log.i(TAG, "device id " + id);
	}

	public void setMacAddress(String mac) {
		Log.i(TAG, "mac address " + mac);
	}

	public void setUserId(String id) {
		userId = id;
		Log.i(TAG, "user id " + id);
	}

	public void measureSession() {
		Log.i(TAG, "measure session");
	}

	public void measureAction(String action) {
		Log.i(TAG, "measure " + action + " user " + userId);
	}
}
