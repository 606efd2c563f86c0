/*
 * Bridges the Unity game and the platform SDK. Game-side calls either go straight to platFunc or
 * are packed into a Message whose what is a HandlerType ordinal and whose Bundle carries the
 * arguments, then posted to platHandler, which unpacks them on the main thread where onCreate
 * built it. Platform results return through the IMainFunc callbacks, which forward strings to the
 * Unity object named by objName. platFunc and platHandler exist only after onCreate, so no bridge
 * call may come earlier.
 */
package com.mividex.gs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.mividex.sdk.utils.ChiliServerConfig;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MainActivity extends BaseUnityActivity implements IMainFunc, IUnityFunc {
	private static final String CAMPAIGN_SOURCE_PARAM = "utm_source";
	private static final String GA_PROPERTY_ID = "UA-XXXXXXXX-X";
	private static final String SCREEN_LABEL = "Home Screen";
	EasyTracker easyTracker;
	String extraAccount;
	String extraPsw;
	Activity mContent;
	String tag = "myTacker";

	//IUnityFunc
	@Override
	public void Init(String objectName) {
		// Only records the callback target; unlike the three-argument form it posts nothing to the
		// handler.
		objName = objectName;
	}

	@Override
	public void Init(String objectName, String email, String psw) {
		objName = objectName;
		Message msg = new Message();
		// Email and password travel under the extraAccount and extraPsw keys that PlatHandler
		// reads for EXTRAACCOUNT.
		msg.what = HandlerType.EXTRAACCOUNT.ordinal();
		Bundle msgBundle = new Bundle();
		msgBundle.putString("extraAccount", email);
		msgBundle.putString("extraPsw", psw);
		msg.setData(msgBundle);
		platHandler.sendMessage(msg);
	}
	@Override
	public boolean IsWifi(){
		ConnectivityManager conn =  (ConnectivityManager)  mContent.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null with no active network, so that case counts as not
		// Wi-Fi.
		return info != null && info.getType()==ConnectivityManager.TYPE_WIFI;
	}

	public void Login() {
		Message msg = new Message();
		msg.what = HandlerType.LOGIN.ordinal();
		Bundle msgBundle = new Bundle();
		msg.setData(msgBundle);
		platHandler.sendMessage(msg);
	}
	@Override
	public void LoginCallBack(String str) {
		Log.i("unity","LoginCallBack : "+str);
		// Failure reasons, cancels (as an empty string) and success results all arrive here as one
		// plain string with no separate outcome code.
		UnityPlayer.UnitySendMessage(objName, "LoginCallBack", str);
	}
	
	@Override
	public void LvUp(int level,int VipLv){
		// Unlike the Message-based senders, this and the other direct platFunc calls run on the
		// caller's thread.
		platFunc.LevelUp(level, VipLv);
	}

	@Override
	public void PayCallBack(IPlatFunc.PayResult result, String str) {
		Log.i("unity","PayCallBack : "+str);
		// result is dropped, so the game sees only the SDK string.
		UnityPlayer.UnitySendMessage(objName, "PayCallBack", str);
	}

	@Override
	public String QueryRegistrationID() {
		return platFunc.QueryRegistrationID();
	}

	@Override
	public void QuitCallBack(boolean isQuit) {
	}
	
	@Override
	public void ScheduleNotification(String delayMills, String notiId, String title, String message) {
		platFunc.ScheduleNotification(delayMills, notiId, title, message);
	}

	@Override
	public void ShowToolBar(boolean isShow) {
		platFunc.doShowToolBar(isShow);
	}

	@Override
	public void SwitchCallBack(String str) {
		UnityPlayer.UnitySendMessage(objName, "SwitchCallBack", str);
	}

	@Override
	public void ZQPayCallBack(IPlatFunc.PayResult result, String str) {
		Log.i("unity","SecPayCallBack : "+str);
		// Unlike PayCallBack, sends the result's name (success, fail, cancel or none) rather than
		// str, under the SecPayCallBack method name.
		UnityPlayer.UnitySendMessage(objName, "SecPayCallBack", result.toString());
	}
	@Override
	public void doRoleCreate(String uid){
		Message msg = new Message();
		msg.what = HandlerType.ROLECREATE.ordinal();
		Bundle msgBundle = new Bundle();
		msgBundle.putString("uid", uid);
		msg.setData(msgBundle);
		platHandler.sendMessage(msg);
	}
	@Override
	public void doRoleLogin(String uid){
		Message msg = new Message();
		msg.what = HandlerType.ROLELOGIN.ordinal();
		Bundle msgBundle = new Bundle();
		msgBundle.putString("uid", uid);
		msg.setData(msgBundle);
		platHandler.sendMessage(msg);
	}

	public void doSdkPay(String productId) {
		Message msg = new Message();
		msg.what = HandlerType.PAY.ordinal();
		Bundle msgBundle = new Bundle();
		// PlatHandler passes this id to doGPPay with empty strings for the other four arguments.
		msgBundle.putString("goodId", productId);
		msg.setData(msgBundle);
		platHandler.sendMessage(msg);
	}

	/**
	 * Each argument goes into the bundle under the key PlatHandler reads back, with payId holding
	 * outOrderNo; put and get types must match, or the get returns its default.
	 */
	public void doZQBPay(String outOrderNo, int serverID, String serverName,
			int accountID, String accountName, int roleID, String roleName,
			float amount, String remark) {
		Message msg = new Message();
		msg.what = HandlerType.ZQPAY.ordinal();
		Bundle msgBundle = new Bundle();
		
		msgBundle.putString("payId", outOrderNo);
		msgBundle.putInt("serverID", serverID);
		msgBundle.putString("serverName", serverName);
		msgBundle.putInt("accountID", accountID);
		msgBundle.putString("accountName", accountName);
		msgBundle.putInt("roleID", roleID);
		msgBundle.putString("roleName", roleName);
		msgBundle.putFloat("amount", amount);
		msgBundle.putString("remark", remark);
		
		msg.setData(msgBundle);
		platHandler.sendMessage(msg);
	}

		@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("lolex","onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// When the SDK reports it consumed the result, super is skipped; otherwise the default
		// handling runs.
		if (platFunc.ActivityResult(requestCode, resultCode, data))
		 Log.d("lolex","onActivityResult handled by IABUtil.");
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before the base onCreate, so the config is ready before the Unity player activity
		// initialises.
		ChiliServerConfig.Init(this);
		super.onCreate(savedInstanceState);
		easyTracker = EasyTracker.getInstance(this);
		// &cd sets the screen name on the tracker, so later hits carry SCREEN_LABEL.
		easyTracker.set("&cd", SCREEN_LABEL);

		// MapBuilder.createAppView().build() returns a Map of GA parameters
		// that represent a screen view.
		HashMap<String, String> hitParameters = new HashMap<String, String>();
		// Fill the campaign medium, name and content fields of the screen-view hit from string
		// resources.
		hitParameters.put("&cm", getString(R.string.utm_medium));
		hitParameters.put("&cn", getString(R.string.utm_term));
		hitParameters.put("&cc", getString(R.string.utm_content));

		MapBuilder mapBuilder = MapBuilder.createAppView();
		easyTracker.send(mapBuilder.setAll(hitParameters).build());

		// Campaign values from the launch URI are only logged; a launch without data logs the null
		// case.
		Uri uri = getIntent().getData();
		if (uri != null) {
			String advertiser = uri.getQueryParameter(CAMPAIGN_SOURCE_PARAM);
			String campaignId = uri.getQueryParameter("public_id");
			String myParam = uri.getQueryParameter("my_campaign");
			String clickId = uri.getQueryParameter("click_id");

			Log.e(tag,"广告商：" + advertiser + " | 合作id：" + campaignId + "| 我的参数："+ myParam + " | " + clickId);
		}else{
			Log.e(tag,"uri is null ! but , WHY??");
		}

		mContent = this;
		// platFunc is created, started through its onCreate, then wrapped by the handler; every
		// Message sender depends on platHandler being set here.
		platFunc = new PlatFuncImpl(this);
		platFunc.onCreate();
		platHandler = new PlatHandler(platFunc);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// super.onStart notifies platFunc before the tracker starts; onStop likewise stops
		// platFunc before the tracker stops.
		easyTracker.activityStart(this);
	}


	@Override
	protected void onStop() {
		super.onStop();
		easyTracker.activityStop(this);
	}
	
	
	//PlatForm handler
	protected PlatHandler platHandler;
	/**
	 * Static, and holding platFunc only weakly, so queued messages do not keep the platform object
	 * reachable.
	 */
	static class PlatHandler extends Handler {
		WeakReference<IPlatFunc> platFunc;

		public PlatHandler(IPlatFunc pf) {
			platFunc = new WeakReference<IPlatFunc>(pf);
		}

		public void handleMessage(Message msg) {
			IPlatFunc p = platFunc.get();
			// Codes with no case below, such as INIT or LOGOUT, are ignored.
			HandlerType ht = HandlerType.GetValue(msg.what);
			Bundle data = msg.getData();
			switch (ht) {
			case LOGIN:
				p.DoLogin();
				break;
			case PAY:
				p.doGPPay(data.getString("goodId"),"","","", "");
				break;
			case ZQPAY:
				p.doZQBPay(data.getString("payId"), data.getInt("serverID"), data.getString("serverName")
						, data.getInt("accountID"), data.getString("accountName")
						, data.getInt("roleID"), data.getString("roleName")
						, data.getFloat("amount"), data.getString("remark"));
				break;
			case ROLELOGIN:
				p.doRoleLogin(data.getString("uid"));
				break;
			case ROLECREATE:
				p.doRoleCreate(data.getString("uid"));
				break;
			case EXTRAACCOUNT:
				p.addExtraAccount(data.getString("extraAccount"), data.getString("extraPsw"));
				break;
			default:
				break;
			}
		}
	}
}
