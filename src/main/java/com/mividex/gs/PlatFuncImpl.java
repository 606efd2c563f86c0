/*
 * Implements the platform layer on the ChiliSDK singleton, turning most calls into one SDK call.
 * Results return through listener objects built once in the constructor, which turn SDK events
 * into IMainFunc callbacks on the owning activity. Google Play payments report through PayCallBack
 * and the second payment path through ZQPayCallBack, with the same event-to-PayResult mapping.
 */
package com.mividex.gs;

import android.app.Activity;
import android.content.Intent;

import com.mividex.sdk.ChiliSDK;
import com.mividex.sdk.listener.ChiliOnLoginListener;
import com.mividex.sdk.listener.ChiliOnPayListener;

public class PlatFuncImpl extends BasePlatFunc implements IPlatFunc {
	
	//监听
	MyPayCallBack gpPayCallBack;
	ZQPayCallBack zqPayCallBack;
	MyLogin myLogin;

	public PlatFuncImpl(Activity content){
		mContent = content;
		// The activity must implement IMainFunc, or this cast throws ClassCastException.
		mainFunc = (IMainFunc)mContent;
		// One listener instance per kind is reused for every request.
		myLogin = new MyLogin();
		zqPayCallBack = new ZQPayCallBack();
		gpPayCallBack = new MyPayCallBack();
	}

	
	//functions
	@Override
	public void onCreate() {
		ChiliSDK.Instance().onCreate(mContent, 0);
	}

	@Override
	public void onDestroy() {
		ChiliSDK.Instance().onDestroy();
	}

	@Override
	public void onPause() {
		ChiliSDK.Instance().onPause();
		
	}

	@Override
	public void onResume() {
		ChiliSDK.Instance().onResume();
		
	}

	@Override
	public void onStart() {
		ChiliSDK.Instance().onStart();
		
	}

	@Override
	public void onStop() {
		ChiliSDK.Instance().onStop();
		
	}

	@Override
	public void Destroy() {
	}

	@Override
	public void DoLogin() {
		ChiliSDK.Instance().Login(myLogin);
	}

	@Override
	public void DoLogOut(){
	}
	
	@Override
	public void doGPPay(String productId,String pName,String pDesc,String amount,String currencyCode) {
		// Only productId reaches the SDK; the other four parameters are ignored, and the outcome
		// arrives through gpPayCallBack.
		ChiliSDK.Instance().GooglePlayPay(gpPayCallBack,productId);
	}



	@Override
	public void doSdkQuit() {
		
	}

	
	@Override
	public Boolean ActivityResult(int requestCode, int resultCode, Intent data) {
		return ChiliSDK.Instance().ActivityResult(requestCode, resultCode, data);
	}


	@Override
	public boolean onBackPressed() {
		return ChiliSDK.Instance().onBackPressed();
	}

	@Override
	public void doShowToolBar(boolean bShow) {
		// true shows the SDK floating view, false hides it.
		if (bShow)
			ChiliSDK.Instance().ShowFloating();
		else
			ChiliSDK.Instance().HideFloating();
	}
	
	@Override
	public void addExtraAccount(String account, String psw) {
		ChiliSDK.Instance().AddExtraAccount(account, psw);
	}
	
	//listers
	class MyLogin implements ChiliOnLoginListener{
		/**
		 * Failure reason, success result and cancel (as an empty string) all go to the same
		 * LoginCallBack, so the receiver tells them apart only by the string.
		 */
		public void OnLoginFail(String reason) {
			mainFunc.LoginCallBack(reason);
		}
		
		public void OnLoginCancel() {
			mainFunc.LoginCallBack("");
		}

		public void OnLoginSuccess(String result) {
			mainFunc.LoginCallBack(result);
		}

		public void OnLogOut() {
			// Logout is reported as an account switch with an empty payload.
			mainFunc.SwitchCallBack("");
		}
	}

	@Override
	public void doZQBPay(String outOrderNo, int serverID, String serverName,
			int accountID, String accountName, int roleID, String roleName,
			float amount, String remark) {
		// Results return through zqPayCallBack and reach the game as SecPayCallBack.
		ChiliSDK.Instance().ZQBPay(zqPayCallBack, serverID, serverName, accountID, accountName, roleID, roleName, amount, remark);
	}
	 /**
	  * Maps SDK pay events to PayResult: cancel to cancel, fail to fail, finish to none, success
	  * to success, each with the SDK string.
	  */
	 class MyPayCallBack implements ChiliOnPayListener{
		@Override
		public void OnPayCancel(String reason) {
			mainFunc.PayCallBack(PayResult.cancel, reason);
		}

		@Override
		public void OnPayFail(String reason) {
			mainFunc.PayCallBack(PayResult.fail, reason);
		}

		@Override
		public void OnPayFinish(String reason) {
			mainFunc.PayCallBack(PayResult.none, reason);
		}

		@Override
		public void OnPaySuccess(String reason) {
			mainFunc.PayCallBack(PayResult.success, reason);	
		}
	}
	/**
	 * Same mapping as MyPayCallBack, but through ZQPayCallBack, which forwards only the PayResult
	 * name to the game.
	 */
	class ZQPayCallBack implements ChiliOnPayListener{

		@Override
		public void OnPayCancel(String reason) {
			mainFunc.ZQPayCallBack(PayResult.cancel, reason);
		}

		@Override
		public void OnPayFail(String reason) {
			mainFunc.ZQPayCallBack(PayResult.fail, reason);
		}

		@Override
		public void OnPayFinish(String reason) {
			mainFunc.ZQPayCallBack(PayResult.none, reason);
		}

		@Override
		public void OnPaySuccess(String reason) {
			mainFunc.ZQPayCallBack(PayResult.success, reason);
		}
		
	}

	@Override
	public void ScheduleNotification(String delayMills, String notiId, String title,
			String message){
		// Adds the launcher icon, looked up by name through ZQTWResource, as the notification
		// image; delayMills is passed on as the string received.
		ChiliSDK.Instance().ScheduleNotification(delayMills, notiId, title, message, ZQTWResource.GetImage(mContent, "ic_launcher"));
	}

	@Override
	public String QueryRegistrationID() {
		return ChiliSDK.Instance().QueryRegistrationID();
	}

	@Override
	public void LevelUp(int level, int vipLevel) {
		ChiliSDK.Instance().LvUp(level,vipLevel);
	}
	@Override
	public void doRoleLogin(String uid){
		ChiliSDK.Instance().RoleLogin(uid);
	}
	@Override
	public void doRoleCreate(String uid){
		ChiliSDK.Instance().RoleCreate(uid);
	}


}
