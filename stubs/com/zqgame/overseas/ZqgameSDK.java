package com.zqgame.overseas;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ZQ payment SDK: there is no ZQ billing here, so every order is logged
 * under the tag "ZqgameSDK" and answered unpaid; the flow then ends with payFinish().
 */
public class ZqgameSDK {
	public static final String TAG = "ZqgameSDK";

	public static void payment(Context context, int gameId, int tagId, int serverID, String serverName,
			int accountID, String accountName, int roleID, String roleName, String currencyCode, float amount,
			int language, String remark, ZqgameSDKInterface callback) {
		Log.i(TAG, "order game " + gameId + " tag " + tagId + " server " + serverID + " " + serverName
				+ " account " + accountID + " " + accountName + " role " + roleID + " " + roleName
				+ " " + amount + " " + currencyCode + " language " + language + " remark " + remark);
		Log.i(TAG, "unpaid");
		callback.payFinish();
	}
}
