package com.zqgame.overseas;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ZQ payment SDK: there is no ZQ billing here, so every order is logged
 * under the tag "ZqgameSDK" and answered unpaid; the flow then ends with payFinish().
 */
public class ZqgameSDK {
	public static final String TAG = "ZqgameSDK";

	public static void payment(Context context, int gameId, int tagId, int gameType, String productName,
			int money, String channel, int userId, String productId, String currencyCode, float gameMoney,
			int language, String subTitle, ZqgameSDKInterface callback) {
		Log.i(TAG, "order game " + gameId + " tag " + tagId + " type " + gameType + " product " + productName
				+ " money " + money + " channel " + channel + " user " + userId + " productId " + productId
				+ " " + gameMoney + " " + currencyCode + " language " + language + " subtitle " + subTitle);
		Log.i(TAG, "unpaid");
		callback.payFinish();
	}
}
