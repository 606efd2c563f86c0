/*
 * Starts a ZqgameSDK payment. It combines the game id, tag id, currency code and language read
 * from resources with the server, account, role, amount and remark given by the caller.
 */
package com.mividex.sdk.third;

import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.utils.ChiliResource;
import com.zqgame.overseas.ZqgameSDK;
import com.zqgame.overseas.ZqgameSDKInterface;

public class ChiliTWZQBPay {
	public static void Pay(int serverID,String serverName,int accountID,String accountName,
									int roleID,String roleName,float amount,String remark)
	{
		int gameId = ChiliMgr.context.getResources().getInteger(ChiliResource.GetInt(ChiliMgr.context, "zqab_pay_gameid"));
		int tagId	= ChiliMgr.context.getResources().getInteger(ChiliResource.GetInt(ChiliMgr.context, "zqab_pay_tagid"));
		String currencyCode= ChiliMgr.context.getString(ChiliResource.GetString(ChiliMgr.context, "zqab_pay_currency"));
		int language = ChiliMgr.context.getResources().getInteger(ChiliResource.GetInt(ChiliMgr.context, "zqab_pay_language"));
		ZqgameSDK.payment(ChiliMgr.context, gameId, tagId, serverID, serverName, accountID, accountName, roleID, roleName, currencyCode, amount, language, remark, new ZqgameSDKInterface() {

			// The SDK's finish callback carries no result. It records the MAT payment and reports
			// OnPayFinish with an empty string rather than success or failure.
			@Override
			public void payFinish() {
				ChiliMat.doMatPayFinish();
				ChiliMgr.onPay.OnPayFinish("");
			}
		});
	}
	
}
