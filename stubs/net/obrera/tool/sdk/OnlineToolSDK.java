package net.obrera.tool.sdk;

import android.app.Activity;
import android.provider.Settings;

import java.util.HashMap;

/**
 * Stand-in for the ObreRa online tool SDK: no request leaves the device; a completed action
 * gets its signed request URL built by OtUtil, which logs it.
 */
public class OnlineToolSDK {
	static final String ACTION_URL = "http://localhost/obrera/action";
	private static OnlineToolSDK instance;

	public static OnlineToolSDK getInstance() {
		if (instance == null)
			instance = new OnlineToolSDK();
		return instance;
	}

	public void initialize(Activity activity, String appKey) {
		OtSettings.APP_PACKAGE = activity.getPackageName();
		OtSettings.USER_DEVICE = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		OtSettings.ENCRYPT_KEY = appKey;
	}

	public void actionComplete(String actionId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", actionId);
		OtUtil.log(OtUtil.buildRequestUrl(ACTION_URL, OtUtil.buildParam(params)));
	}
}
