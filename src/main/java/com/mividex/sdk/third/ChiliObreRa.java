/*
 * Initializes an OnlineToolSDK integration when its resource flag is on and reports level
 * milestones to it through a lazily created singleton. Init must run first, because LevelUp does
 * nothing while the flag is false.
 */
package com.mividex.sdk.third;

import android.app.Activity;

import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.utils.ChiliResource;

import net.obrera.tool.sdk.OnlineToolSDK;

public class ChiliObreRa {
	
	static ChiliObreRa _ins;
	static boolean isOTEnable;
	
	public static ChiliObreRa Instance()
	{
		if (_ins == null) {
			_ins = new ChiliObreRa();
		}
		return _ins;
	}
	
	public void Init()
	{
		ChiliObreRa.isOTEnable = ChiliMgr.context.getResources().getBoolean(ChiliResource.GetBool(ChiliMgr.context, "is_obrera_enable"));
		if(isOTEnable)
		{
			String appKey = ChiliMgr.GetString(ChiliResource.GetString(ChiliMgr.context, "ot_appkey"));
			OnlineToolSDK.getInstance().initialize((Activity) ChiliMgr.context, appKey);
		}
	}
	
	public void LevelUp(int oldLevel, int newLevel)
	{
		if(isOTEnable)
		{
			// Each milestone fires only when a level-up crosses it. A jump from 4 to 12 reports
			// both, while 6 to 8 reports neither.
			if( oldLevel < 6 && newLevel >= 6)
				OnlineToolSDK.getInstance().actionComplete("AMTS3J-1");

			if(oldLevel < 10 && newLevel >= 10)
				OnlineToolSDK.getInstance().actionComplete("AMTS3J-2");
		}
	}
}
