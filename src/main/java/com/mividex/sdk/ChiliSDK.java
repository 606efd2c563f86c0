/*
 * Acts as a singleton facade: the host game forwards its lifecycle events and feature calls here,
 * and they are passed on to ChiliMgr statics and helper classes. onCreate must come first, because
 * it stores the context in ChiliMgr.context, which login, binding and the lifecycle methods use. A
 * floating view lives in ChiliFloatService and is bound on demand. It is shown only when
 * isShowFloating is set and the binder has connected. Login listeners are wrapped so the SDK can
 * track whether a user is logged in.
 */
package com.mividex.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.listener.ChiliOnLoginListener;
import com.mividex.sdk.listener.ChiliOnPayListener;
import com.mividex.sdk.record.ChiliRecordMgr;
import com.mividex.sdk.third.ChiliChartboost;
import com.mividex.sdk.third.ChiliGooglePlayPay;
import com.mividex.sdk.third.ChiliMat;
import com.mividex.sdk.third.ChiliObreRa;
import com.mividex.sdk.third.ChiliTWZQBPay;
import com.mividex.sdk.third.jpush.ChiliJPush;
import com.mividex.sdk.utils.ChiliLog;

public class ChiliSDK {
	/**
	 * Created on the first call to Instance and reused afterwards.
	 */
	static ChiliSDK _ins;
	public static ChiliSDK Instance(){
		if(_ins == null)
			_ins = new ChiliSDK();
		return _ins;
	}
	
	ChiliSDK(){
		
	}
	
	ChiliFloatService floatService;
	
	boolean isBind;
	boolean isShowFloating;
	Intent floatServiceIntent;
	boolean isLogined;
	boolean isInited;
	ChiliFloatService.AdsorptionType nowType;

	/**
	 * On connect, the service instance is taken from the binder and the view is shown if
	 * requested; this completes a ShowFloating call made before binding.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ChiliLog.Info("onServiceConnected");
			ChiliFloatService.MyBinder binder = (ChiliFloatService.MyBinder) service;
			floatService = binder
					.getService();
			isBind = true;
			SelfShowFloating();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ChiliLog.Info("onServiceDisconnected");
			isBind = false;
		}
	};

	void SetContext(Context context) {
		ChiliMgr.context = context;
	}

	void Bind(){
		floatServiceIntent = new Intent(ChiliMgr.context,
				ChiliFloatService.class);
		// isBind holds the bindService result, so it can be true while floatService is still null
		// until onServiceConnected runs.
		isBind = ChiliMgr.context.bindService(floatServiceIntent, conn,
				Context.BIND_AUTO_CREATE);
	}
		
	void UnBind(){
		if(isBind)
		{
			ChiliMgr.context.unbindService(conn);
			isBind = false;
		}
	}
	
	public boolean onBackPressed(){
		return ChiliChartboost.Instance().onBackPressed();
	}
	
	void Login(Context context, ChiliOnLoginListener listener){
		SetContext(context);
		ChiliMgr.onLogin = listener;
		Intent intent = new Intent(context, ChiliLoginActivity.class);
		context.startActivity(intent);
	}
	
	
	/**
	 * Stores the context and orientation, initialises the helpers, and resets the bind, floating
	 * and login flags.
	 */
	public void onCreate(Context context, int screenOrientation){
		SetContext(context);
		ChiliMgr.screenOrientation = screenOrientation;
		ChiliRecordMgr.GetInstance();
		ChiliMat.Init();
		ChiliJPush.Instance().Init();
		ChiliChartboost.Instance().onCreate();
		ChiliObreRa.Instance().Init();
		isBind = false;
		isShowFloating = false;
		isLogined = false;
		isInited = true;
		ChiliGooglePlayPay.Init();
	}
	
	public void onStart(){
		// The context is cast to Activity here and in onStop and onDestroy, so the context given
		// to onCreate must be an Activity.
		ChiliChartboost.Instance().onStart((Activity)ChiliMgr.context);
	}

	/**
	 * Resume re-shows the view only if ShowFloating was requested, and pause hides it without
	 * clearing that request.
	 */
	public void onResume() {
		ChiliLog.Info("onResume");
		SelfShowFloating();
		ChiliMat.onMatResume();
		ChiliJPush.Instance().OnResume();
	}

	public void onPause() {
		ChiliLog.Info("onPause");
		SelfHideFloating();
		ChiliJPush.Instance().OnPause();
	}

	public void onStop(){
		ChiliChartboost.Instance().onStop((Activity)ChiliMgr.context);
	}
	
	public void onDestroy() {
		// floatServiceIntent is non-null only after Bind has run, so unbinding is skipped when the
		// floating view was never requested.
		if(null != floatServiceIntent)
			UnBind();
		ChiliJPush.Instance().OnDestroy();
		ChiliChartboost.Instance().onDestroy((Activity)ChiliMgr.context);
	}
	
	public Boolean ActivityResult(int requestCode, int resultCode, Intent data) {
		return ChiliGooglePlayPay.ActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * When already logged in, no login screen opens and a short "Logined" toast appears instead.
	 * Each attempt wraps the caller's listener in a new ChiliLoginResult.
	 */
	public void Login(ChiliOnLoginListener listener){
		if (!isLogined) {
			loginResult = new ChiliLoginResult(listener);
			Login(ChiliMgr.context, loginResult);
		} else {
			Toast.makeText(ChiliMgr.context, "Logined", Toast.LENGTH_SHORT).show();
		}
	}
	
	ChiliLoginResult loginResult;
	/**
	 * Forwards each callback to the caller's listener, setting isLogined true on success and false
	 * on logout; failure and cancel leave it unchanged.
	 */
	class ChiliLoginResult implements ChiliOnLoginListener{
		ChiliOnLoginListener realListener;
		public ChiliLoginResult(ChiliOnLoginListener listener){
			realListener = listener;
		}
		@Override
		public void OnLoginSuccess(String UID) {
			isLogined = true;
			realListener.OnLoginSuccess(UID);
		}
		@Override
		public void OnLoginFail(String message) {
			realListener.OnLoginFail(message);
		}
		@Override
		public void OnLoginCancel() {
			realListener.OnLoginCancel();
		}
		@Override
		public void OnLogOut() {
			isLogined = false;
			realListener.OnLogOut();
		}
	}
	
	/**
	 * If not yet bound, binding starts and the connection callback shows the view; otherwise the
	 * view is shown at once.
	 */
	public void ShowFloating() {
		isShowFloating = true;
		if(!isBind)
			Bind();
		else
			SelfShowFloating();
	}

	public void HideFloating() {
		isShowFloating = false;
		SelfHideFloating();
	}

	void SelfShowFloating() {
		// the service may not be connected yet right after Bind()
		if (isShowFloating && null != floatService)
			floatService.Show();
	}

	/**
	 * Hides the view regardless of isShowFloating, which lets onPause hide it while keeping the
	 * show request.
	 */
	void SelfHideFloating() {
		if (null != floatService)
			floatService.Hide();
	}
	
	public void ScheduleNotification(String delayMills, String notiId, String title, String message, int iconId){
		ChiliJPush.Instance().ScheduleNotification(delayMills, notiId, title, message, iconId);
	}
	
	public String QueryRegistrationID(){
		return ChiliJPush.Instance().QueryRegistrationID();
	}
	
	//mat
	public void RoleCreate(String roleId){
		ChiliMat.doRoleCreate(roleId);
	}
	public void RoleLogin(String roleId){
		ChiliMat.doRoleLogin(roleId);
	}
	//mat

	public void LvUp(int level, int vip){
		ChiliObreRa.Instance().LevelUp(level, vip);
	}
	
	/**
	 * The account is added to the record manager and saved immediately.
	 */
	public void AddExtraAccount(String user, String pass){
		ChiliRecordMgr.GetInstance().AddAccount(user, pass);
		ChiliRecordMgr.GetInstance().Save();
	}
	
	/**
	 * The listener is stored in ChiliMgr.onPay before the payment call, replacing any earlier one.
	 * ZQBPay does the same.
	 */
	public void GooglePlayPay(ChiliOnPayListener listener, String id){
		ChiliMgr.onPay = listener;
		ChiliGooglePlayPay.Pay(id);
	}
	
	public void ZQBPay(ChiliOnPayListener listener,
			int serverID,
			String serverName,
			int accountID,
			String accountName,
			int roleID,
			String roleName,
			float amount,
			String remark){
		ChiliMgr.onPay = listener;
		ChiliTWZQBPay.Pay(serverID, serverName, accountID, accountName, roleID, roleName, amount, remark);
	}
}
