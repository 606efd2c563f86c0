package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ad SDK: no ad is fetched; showInterstitial marks a blank
 * interstitial as shown, and the back key closes it first. Logged under "Chartboost".
 */
public class Chartboost {
	public static final String TAG = "Chartboost";
	private static Chartboost instance;
	private boolean interstitialShown;

	public static Chartboost sharedChartboost() {
		if (instance == null)
			instance = new Chartboost();
		return instance;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		Log.i(TAG, "onCreate " + appId);
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void showInterstitial() {
		interstitialShown = true;
		Log.i(TAG, "interstitial shown");
	}

	public boolean onBackPressed() {
		if (!interstitialShown)
			return false;
		interstitialShown = false;
		Log.i(TAG, "interstitial closed");
		return true;
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		interstitialShown = false;
		Log.i(TAG, "onDestroy");
	}
}
