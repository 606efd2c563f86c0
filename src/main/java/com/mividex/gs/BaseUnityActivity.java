/*
 * Unity player activity that passes each lifecycle step to an optional IPlatFunc, skipping the
 * call while platFunc is null. Stop and destroy notify platFunc before the base class runs; start,
 * resume and pause notify it after.
 */
package com.mividex.gs;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

//可以收集需要反复使用的状态或量,需要重载的调用或方法
public class BaseUnityActivity extends UnityPlayerActivity{
	/**
	 * Message codes for the platform handler; a code is the constant's ordinal, so reordering
	 * constants changes every later code.
	 */
	static enum HandlerType{
		INIT,LOGIN,TOOLBAR,PAY,INVITE,GRADE,BLOG,SHARE,MANAGER,INFO,WHOPLAY,BIND,LOGOUT,QUIT,CHANGE,UPDATE,ZQPAY,ROLELOGIN,ROLECREATE,PAYRESULT,EXTRAACCOUNT,ONPAUSE,ONDESTROY,ONRESUME,ONCREATE;
		
		/**
		 * Maps an ordinal back to its constant; an index outside 0..24 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static HandlerType GetValue(int idx){
			return HandlerType.values()[idx];
		}
	}
	protected String objName;
	protected IPlatFunc platFunc;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		if (platFunc != null)
			platFunc.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (platFunc != null)
		platFunc.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (platFunc != null)
		platFunc.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (platFunc != null)
		platFunc.onStart();
	}

	@Override
	protected void onStop() {
		if (platFunc != null)
		platFunc.onStop();
		super.onStop();
	}

}
