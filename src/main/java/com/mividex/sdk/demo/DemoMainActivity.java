/*
 * Demo screen for ChiliSDK. It wires five buttons to SDK calls: login, show floating, hide
 * floating, payment and a scheduled notification. It also forwards each activity lifecycle
 * callback to the ChiliSDK singleton. Results come back through two inner listeners: MyLogin logs
 * each login event, and MyPay's pay callbacks have empty bodies.
 */
package com.mividex.sdk.demo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.mividex.gs.R;
import com.mividex.sdk.ChiliSDK;
import com.mividex.sdk.listener.ChiliOnLoginListener;
import com.mividex.sdk.listener.ChiliOnPayListener;

public class DemoMainActivity extends Activity implements View.OnClickListener {
	static String tag = "DemoMainActivity";
	Context context;

	/**
	 * Creates both listeners before any button can trigger Login or ZQBPay, then hands the context
	 * to ChiliSDK. Each id must exist in activity_main, because the found view is used without a
	 * null check. For that reason this has to run after setContentView.
	 */
	void Init() {
		myLogin = new MyLogin();
		myPay = new MyPay();
		ChiliSDK.Instance().onCreate(context, 0);
		int ids[] = new int[] {
				R.id.button1,
				R.id.button2,
				R.id.button3,
				R.id.button4,
				R.id.button5, };
		for (int i = 0; i < ids.length; i++) {
			View view = findViewById(ids[i]);
			view.setOnClickListener(this);
		}

	}

	@Override
	public void onBackPressed() {
		// The SDK gets the back key first; when it returns true, the default handling that
		// finishes the activity is skipped.
		if (!ChiliSDK.Instance().onBackPressed())
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; an id not listed below falls through with no
		// action.
		int id = v.getId();
		if (id == R.id.button1) {

			ChiliSDK.Instance().Login(myLogin);
		} else if (id == R.id.button2) {

			ChiliSDK.Instance().ShowFloating();
		} else if (id == R.id.button3) {

			ChiliSDK.Instance().HideFloating();
		} else if (id == R.id.button4) {

			String productId = this.getString(R.string.productid1);
			// Pays with fixed sample values and the product id read from the productid1 string
			// resource; the outcome arrives on myPay.
			ChiliSDK.Instance().ZQBPay(myPay, 1, "ServerName", 123456,
					"accountName", 123456, "roleName", 0.0f, productId);
		} else if (id == R.id.button5) {
			ChiliSDK.Instance().ScheduleNotification("1000", "1002", "title", "text", R.drawable.go_back);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Set before Init, which passes it to ChiliSDK.onCreate.
		context = this;
		Log.i(tag, "onCreate");
		Init();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// The SDK is torn down before the activity, mirroring onStart and onResume, which call
		// super first.
		ChiliSDK.Instance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ChiliSDK.Instance().onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		ChiliSDK.Instance().onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(tag, "onStart");
		ChiliSDK.Instance().onStart();
	}

	@Override
	protected void onStop() {
		// As in onDestroy, the SDK stops before the activity does.
		ChiliSDK.Instance().onStop();
		super.onStop();

	}

	MyPay myPay;

	/**
	 * Receives payment outcomes by order id; its callbacks have empty bodies.
	 */
	class MyPay implements ChiliOnPayListener {

		@Override
		public void OnPayCancel(String orderId) {

		}

		@Override
		public void OnPayFail(String orderId) {

		}

		@Override
		public void OnPayFinish(String orderId) {

		}

		@Override
		public void OnPaySuccess(String orderId) {

		}

	}

	MyLogin myLogin;

	/**
	 * Writes each login outcome to the log under the activity tag.
	 */
	class MyLogin implements ChiliOnLoginListener {

		@Override
		public void OnLogOut() {
			Log.i(tag, "OnLogOut()");
		}

		@Override
		public void OnLoginCancel() {
			Log.i(tag, "OnLoginCancel()");
		}

		@Override
		public void OnLoginFail(String message) {
			Log.i(tag, "OnLoginFail(" + message + ")");
		}

		@Override
		public void OnLoginSuccess(String userId) {
			Log.i(tag, "OnLoginSuccess(" + userId + ")");
		}

	}

	/**
	 * Builds a notification that reopens DemoMainActivity when tapped, using DEFAULT_ALL for
	 * sound, vibration and lights.
	 */
	public void showNotification(int icon, String ticker, String title,
			String text) {
		// 取得Notification服务
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(ns);
		// 個別通知的Log
		String tickerText = ticker;
		// 建立通知的時間
		long when = System.currentTimeMillis();
		// 建立Notification物件
		Notification notification = new Notification(icon, tickerText, when);

		notification.defaults = Notification.DEFAULT_ALL;

		String contentTitle = title; // 個別通知的標題
		String contentText = text; // 個別通知的訊息
		Intent notificationIntent = new Intent(this, DemoMainActivity.class); // 程式主程式:DemoMainActivity

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(this, contentTitle, contentText,
				contentIntent);

		int SIMPLE_NOTFICATION_ID = 1001;
		// The id is fixed, so each call replaces the notification posted by the previous one
		// rather than adding a second.
		notificationManager.notify(SIMPLE_NOTFICATION_ID, notification);

	}
}
