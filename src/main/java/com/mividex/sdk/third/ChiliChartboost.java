/*
 * Wraps the Chartboost ad SDK in a lazily created singleton that receives the host activity's
 * lifecycle calls. onCreate must run first. It reads the enable flag from a boolean resource and
 * only then gets and initializes the shared Chartboost object, and every other method checks that
 * flag before touching it.
 */
package com.mividex.sdk.third;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.utils.ChiliResource;

public class ChiliChartboost {
	private Chartboost cb;
	static ChiliChartboost _ins;
	boolean isCBEnable;

	public static ChiliChartboost Instance()
	{
		if (_ins == null) {
			_ins = new ChiliChartboost();
		}
		return _ins;
	}

	public boolean onBackPressed()
	{
		if(isCBEnable)
		{
			return cb.onBackPressed();
		}
		else return false;
	}
	public void onCreate()
	{
		// Until this runs, isCBEnable is false, so earlier lifecycle calls do nothing.
		isCBEnable= ChiliMgr.context.getResources().getBoolean(ChiliResource.GetBool(ChiliMgr.context, "is_chartboost_enable"));
		if(isCBEnable)
		{
			cb = Chartboost.sharedChartboost();
			String appId = ChiliMgr.GetString(ChiliResource.GetString(ChiliMgr.context,"chartboost_id"));
			String appSignature = ChiliMgr.GetString(ChiliResource.GetString(ChiliMgr.context,"chartboost_key"));
			cb.onCreate((Activity)ChiliMgr.context, appId, appSignature, null);
		}
	}
	
	public void onDestroy(Activity activity)
	{
		if(isCBEnable)
			cb.onDestroy(activity);
	}
	public void onStart(Activity activity)
	{
		if(isCBEnable)
		{
			cb.onStart(activity);
			// An interstitial is requested on every start, not only the first one.
			cb.showInterstitial();
		}

	}
	public void onStop(Activity activity)
	{
		if(isCBEnable)
			cb.onStop(activity);
	}
}
