/*
 * Demo screen that drives an IPlatFunc implementation from five buttons and receives its results
 * through the IMainFunc callbacks, which only log. onCreate builds PlatFuncImpl with this activity
 * and calls its onCreate before the buttons are wired. Each later lifecycle method forwards to
 * that same instance. Views and ids are looked up by resource name at runtime through ZQTWResource
 * rather than through R constants.
 */
package com.mividex.gs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class TestActivity extends Activity implements View.OnClickListener, IMainFunc{
	/**
	 * Created once in onCreate. The lifecycle forwards check it for null, while onClick and
	 * onBackPressed assume it is already set.
	 */
	IPlatFunc platFunc;
	/**
	 * 初始化按钮
	 */
	void InitBtn(){
		// All five buttons share this activity as their listener, and onClick tells them apart by
		// comparing ids resolved the same way.
		Button btn1 = (Button) findViewById(ZQTWResource.GetID(this,"button1"));
		btn1.setOnClickListener(this);
		Button btn2 = (Button) findViewById(ZQTWResource.GetID(this,"button2"));
		btn2.setOnClickListener(this);
		Button btn3 = (Button) findViewById(ZQTWResource.GetID(this,"button3"));
		btn3.setOnClickListener(this);
		Button btn4 = (Button) findViewById(ZQTWResource.GetID(this,"button4"));
		btn4.setOnClickListener(this);
		Button btn5 = (Button) findViewById(ZQTWResource.GetID(this,"button5"));
		btn5.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ZQTWResource.GetLayout(this,"activity_main"));
		
		platFunc = new PlatFuncImpl(this);//创建SDK
		platFunc.onCreate();
		
		InitBtn();
		Log.i("1", "onCreate");
	}
	
	@Override
	protected void onDestroy() {
		// Here and in onStop the platform is told before super, while onPause and onResume forward
		// after super.
		if(platFunc!=null)
			platFunc.onDestroy();
		Log.i("1", "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(platFunc!=null)
			platFunc.onPause();
		Log.i("1", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(platFunc!=null)
			platFunc.onResume();
		Log.i("1", "onResume");
	}

	@Override
	protected void onStop() {
		if(platFunc!=null)
			platFunc.onStop();
		super.onStop();
		Log.i("1", "onStop");
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Ids are looked up again by name on each click; a view matching none of the five names
		// falls through to the error log.
		if (id == ZQTWResource.GetID(this,"button1")) {
			platFunc.DoLogin();//登陆
		}else if(id == ZQTWResource.GetID(this,"button2")){
			platFunc.doShowToolBar(true);//显示浮标
		}else if(id == ZQTWResource.GetID(this,"button3")){
			platFunc.doShowToolBar(false);//隐藏浮标
		}else if(id == ZQTWResource.GetID(this,"button4")){
			// Payment test with fixed sample values. Only remark comes from string resources, and
			// money 0 is passed as the game currency balance.
			String remark = this.getString(ZQTWResource.GetString(this, "remark"));//透传参数
			String userId= "123456789";//用户平台 ID
			int serverId = 1;           //游戏服务器id
			String serverName  = "ServerName";//游戏服务器名字
			int vipLevel = 123456;         //玩家vip等级
			String accountName = "accountName";//玩家名字
			int roleLevel = 123456;         //玩家角色等级
			String roleName = "roleName";//玩家角色
			float money = 0;//游戏币余额
			
			platFunc.doZQBPay(userId, serverId, serverName, vipLevel, accountName, roleLevel, roleName, money, remark);
		}else if(id == ZQTWResource.GetID(this,"button5")){
			Log.i("tag", "button5");
			platFunc.ScheduleNotification ("1000","1001", "title", "text");
		}else{
			Log.i("tag", "error");
		}
	}
	
	/**
	 * 平台定义的返回方法
	 */
	@Override
	public void onBackPressed() {
		// The platform gets the first chance at Back, and only when it returns false does the
		// activity run the default behaviour.
		if(!platFunc.onBackPressed())
			super.onBackPressed();
	}
	@Override
	public void LoginCallBack(String data) {
		Log.e("", "LoginCallBack("+data+")");
	}

	@Override
	public void SwitchCallBack(String data) {
		Log.e("", "SwitchCallBack("+data+")");
	}
	
	@Override
	public void ZQPayCallBack(IPlatFunc.PayResult result, String data) {
	
	}
	
	@Override
	public void PayCallBack(IPlatFunc.PayResult result, String data) {
		Log.e("", "PayCallBack("+result.toString()+","+data+")");
	}

	@Override
	public void QuitCallBack(boolean result) {
	}
	
}
