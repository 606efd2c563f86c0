/*
 * Sets up MobileAppTracker attribution and reports sessions, registrations and payments to it.
 * Init reads the enable flag and keys from resources and initializes the shared tracker. It then
 * gives the tracker the referral source, Android id, telephony device id and Wi-Fi MAC address,
 * while a background thread fetches the Google advertising id and sets it when it arrives. The
 * role methods store the user id in the static uid, which doMatPayFinish later attaches to each
 * Payment action. A payment made before doRoleCreate or doRoleLogin is therefore not measured.
 */
package com.mividex.sdk.third;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.utils.ChiliLog;
import com.mividex.sdk.utils.ChiliResource;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;

public class ChiliMat {
	
	static boolean isMatEnable;
	public static MobileAppTracker mobileAppTracker;
    static String uid;
    
    public static void Init()
    {
		isMatEnable = ChiliMgr.context.getResources().getBoolean(ChiliResource.GetBool(ChiliMgr.context, "is_mat_enable"));

		if(isMatEnable == false)
		{
			ChiliLog.FInfo("Disable Mat");
			return;
		}
        // MAT
      	ChiliLog.Info("InitMat");
        // MobileAppTracker advertiser ID and MAT conversion key
        String advertiser_id = ChiliMgr.context.getString(ChiliResource.GetString(ChiliMgr.context,"mat_id"));
        String conversion_key = ChiliMgr.context.getString(ChiliResource.GetString(ChiliMgr.context,"mat_key"));
        MobileAppTracker.init(ChiliMgr.context, advertiser_id, conversion_key);
        // Grab the shared instance of the MobileAppTracker object
        mobileAppTracker = MobileAppTracker.getInstance();
        mobileAppTracker.setReferralSources((Activity) ChiliMgr.context);
        
        // getAdvertisingIdInfo must not run on the main thread, so it runs here. If Play services
        // or I/O fail, the exception is swallowed and the advertising id is never set.
        new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info adInfo;
						adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ChiliMgr.context);
						mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
						ChiliLog.Info("adID:" + adInfo.getId());
				} catch (IOException | GooglePlayServicesNotAvailableException
						| GooglePlayServicesRepairableException e) {
				}
			}
		}).start();
        mobileAppTracker.setAndroidId(android.provider.Settings.Secure.getString(ChiliMgr.context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));        

        // Get the device ID with the TelephonyManager
        TelephonyManager tManager = (TelephonyManager) ChiliMgr.context.getSystemService(Context.TELEPHONY_SERVICE);        
        String deviceId = tManager.getDeviceId();
        ChiliLog.Info("deviceId:" + deviceId);
        ChiliLog.Info("ANDROID_ID:" + android.provider.Settings.Secure.getString(ChiliMgr.context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        mobileAppTracker.setDeviceId(deviceId);

        // A null Wi-Fi service or connection info raises a NullPointerException, which is
        // swallowed so Init still completes without a MAC address.
        try{
            WifiManager wifiManager = (WifiManager) ChiliMgr.context.getSystemService(Context.WIFI_SERVICE);
    		mobileAppTracker.setMacAddress(wifiManager.getConnectionInfo().getMacAddress());
    		ChiliLog.Info( "MacAddress:" + wifiManager.getConnectionInfo().getMacAddress());
    		ChiliLog.Info( "IpAddress:" + wifiManager.getConnectionInfo().getIpAddress());
    	}
    	catch(NullPointerException e)
    	{
    	
    	}			
    }
    
    public static void onMatResume()
	{
    	// mobileAppTracker is assigned only when the flag is true, so this check keeps a disabled
    	// setup from touching a null tracker.
    	if(isMatEnable) 
    	mobileAppTracker.measureSession();
	}
    
    public static void doMatPayFinish()
	{
    	if(isMatEnable&&mobileAppTracker != null&&uid != null)
    	{
    		mobileAppTracker.setUserId(uid);
    		mobileAppTracker.measureAction("Payment");
    	}
	}
    
	public static void doRoleCreate(String outerId)
	{
		// uid is stored even when tracking is disabled. A Register action is measured only when
		// the tracker exists and outerId is non-null.
		ChiliMat.uid = outerId;
		if(isMatEnable&&mobileAppTracker != null&&outerId != null)
		{
			mobileAppTracker.setUserId(outerId);
			mobileAppTracker.measureAction("Register");
		}
	}
	
	public static void doRoleLogin(String outerId)
	{
		// This only records the id for later payments; no action is measured on login.
		ChiliMat.uid = outerId;
	}
}
