/*
 * Drives the registration screen. The register button validates the entered name and password and
 * checks that the repeated password matches. It then shows a loading dialog and sends the request
 * on a new thread. The worker builds a signed POST, parses the JSON reply, and reports the outcome
 * through ShowToastInThread toasts and the ChiliMgr.onReg callbacks, closing the screen on
 * success. The title-bar close icon closes the screen without any request.
 */
package com.mividex.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mividex.sdk.dialog.ChiliDialogMgr;
import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.utils.ChiliHttpClient;
import com.mividex.sdk.utils.ChiliLog;
import com.mividex.sdk.utils.ChiliResource;
import com.mividex.sdk.utils.ChiliTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChiliRegActivity extends ChiliLRActivity implements View.OnClickListener {
	String nowPsw;

	/**
	 * 处理http交互enum
	 * 
	 */
	enum RegHandleType {
		httpError;

		/**
		 * Maps a Message.what value to the constant at that ordinal; an index outside the
		 * constants throws ArrayIndexOutOfBoundsException.
		 */
		public static RegHandleType GetValue(int index) {
			RegHandleType[] list = RegHandleType.values();
			return list[index];
		}
	}
	
	/**
	 * 处理http的handler
	 */
	Handler regHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is read as a RegHandleType ordinal, so a sender must use 0 for httpError.
			RegHandleType type = RegHandleType.GetValue(msg.what);
			switch (type) {
			case httpError:
				ShowToast(ChiliResource.GetString(mContent, "chili_http_connect_error"));
				break;
			}
		}
	};

	/**
	 * Runs on the UI thread. The loading dialog is shown and the worker started only after every
	 * check passes, so failed validation never leaves the dialog open.
	 */
	void Reg(){  
		//get username and pwd
		TextView edit_name=(TextView)findViewById(ChiliResource.GetID(this, "chili_reg_edittext_name"));  
		TextView edit_psw=(TextView)findViewById(ChiliResource.GetID(this, "chili_reg_edittext_psw"));  
		TextView edit_psw_repeat=(TextView)findViewById(ChiliResource.GetID(this, "chili_reg_edittext_psw_repeat"));  
		String usernameStr=edit_name.getText().toString();
		String passStr=edit_psw.getText().toString();
		String pswRepeatStr=edit_psw_repeat.getText().toString();
		// check username and password
		if(!IsLegalName(usernameStr) || !IsLegalPsw(passStr)){
			return;
		}
		// check that the repeated password matches
		if (!passStr.equals(pswRepeatStr)) {
			ShowToast(ChiliResource.GetString(this, "chili_tip_reg_pswrepeat_error"));
			return;
		}
		ChiliDialogMgr.ShowLoading(this);
		// The field values are captured as strings here so that the worker thread never touches
		// the views.
		RegRunnable regRunnable = new RegRunnable(usernameStr, passStr);
		new Thread(regRunnable).start();
	}
	
	/**
	 * 在后台线程中发送注册请求
	 * 
	 */
	class RegRunnable implements Runnable {
		String name, psw;
		public RegRunnable(String name, String psw) {
			this.name = name;
			this.psw = psw;
		}
		public void run() {
			RegFunc(name, psw);
		}
	}
	
	/**
	 * 注册功能，与服务器交互
	 */
	void RegFunc(String name, String psw) {
		HttpClient httpclient = new DefaultHttpClient();
		
		String key = getString(ChiliResource.GetString(this, "zqtw_login_key"));
		String regUrl = getString(ChiliResource.GetString(this, "zqtw_login_url"));
		String regAction = getString(ChiliResource.GetString(this, "zqtw_login_reg"));
		int gameid = getResources().getInteger(ChiliResource.GetInt(this, "zqab_pay_gameid"));
		
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("action", regAction));
			params.add(new BasicNameValuePair("gameid", String.valueOf(gameid)));
			params.add(new BasicNameValuePair("username", name));
			params.add(new BasicNameValuePair("password", psw));
			// The timestamp is whole seconds: 123456789 ms becomes "123456".
			String timestamp = String.format("%d",
					System.currentTimeMillis() / 1000);
			params.add(new BasicNameValuePair("timestamp", timestamp));
			// The signed text is action, game id, name, password, timestamp and key joined in that
			// order with no separators. Changing the order or any value changes the sign, and the
			// key is only hashed, never sent as its own parameter.
			StringBuffer bufSign = new StringBuffer();
			bufSign.append(regAction);
			bufSign.append(gameid);
			bufSign.append(name);
			bufSign.append(psw);
			bufSign.append(timestamp);
			bufSign.append(key);
			String signMD5 = ChiliTools.ToMD5(bufSign.toString().getBytes());
			// The hex digest is uppercased using the default locale before it is sent.
			params.add(new BasicNameValuePair("sign", signMD5.toUpperCase(Locale.getDefault())));
			
			String json = ChiliHttpClient.Post(regUrl, params);
			JSONObject joResult = new JSONObject(json);
			// msgtype arrives as a string and is parsed here. A non-numeric value throws
			// NumberFormatException, which the RuntimeException branch reports as a connection
			// error.
			int msgType = Integer.parseInt(joResult.getString("msgtype"));

			int temp;
			// Negative codes are failures mapped to known tip strings, and unknown negatives fall
			// back to a generic tip. Zero or a positive code takes the success branch.
			if (msgType < 0) {
				switch(msgType){
				case ChiliConfig.REG_ERROR_1:temp = ChiliResource.GetString(this, "chili_tip_reg_register_error_1");break; 
				case ChiliConfig.REG_ERROR_2:temp = ChiliResource.GetString(this, "chili_tip_reg_register_error_2");break; 
				case ChiliConfig.REG_ERROR_3:temp = ChiliResource.GetString(this, "chili_tip_reg_register_error_3");break; 
				case ChiliConfig.REG_ERROR_5:temp = ChiliResource.GetString(this, "chili_tip_reg_register_error_5");break; 
				case ChiliConfig.REG_ERROR_10:temp = ChiliResource.GetString(this, "chili_tip_reg_register_error_10");break; 
				default :temp = ChiliResource.GetString(this, "chili_tip_error_none");break; 
				}
				// temp holds a resource id, hence tipid. The success path sends built text
				// instead, hence tipstr.
				ShowToastInThread(HandlerType.tipid, temp);
				ChiliDialogMgr.HideLoading();
				ChiliMgr.onReg.OnRegFail(msgType);
			} else {
				JSONObject joUserInfo = joResult.getJSONObject("userinfo");
				String userID = joUserInfo.getString("id");
				String userName = joUserInfo.getString("username");
				String tempStr = GetString(ChiliResource.GetString(this, "chili_tip_reg_register_success"));
				// The toast text is the success tip followed directly by the username the server
				// returned.
				ShowToastInThread(HandlerType.tipstr, tempStr + userName);
				ChiliMgr.onReg.OnRegSuccess(userID, userName, psw);
				ChiliDialogMgr.HideLoading();
				Close();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ShowToastInThread(HandlerType.tipid, ChiliResource.GetString(mContent, "chili_http_connect_error"));
			ChiliDialogMgr.HideLoading();
			ChiliMgr.onReg.OnRegFail(ChiliConfig.REG_ERROR_100);
		} catch (JSONException e) {
			e.printStackTrace();
			ChiliLog.FError(e.getMessage());
			// 异常处理
			ShowToastInThread(HandlerType.tipid, ChiliResource.GetString(this, "chili_tip_reg_register_fail"));
			ChiliDialogMgr.HideLoading();
			ChiliMgr.onReg.OnRegFail(ChiliConfig.REG_ERROR_100);
		} finally {
			// Runs whether the request returned normally or threw.
			httpclient.getConnectionManager().shutdown();// 断开连接
		}
	}


	/**
	 * View ids are compared against ids looked up by name on each click. After either action the
	 * soft keyboard is hidden.
	 */
	@Override
	public void onClick(View v) {
		int resid = v.getId();
		if (resid == ChiliResource.GetID(this, "chili_reg_btn_reg")) {
			Reg();
			HideInput(v);
		} else if (resid == ChiliResource.GetID(this, "chili_title_close")) {
			Close();
			HideInput(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The orientation comes from ChiliMgr.screenOrientation, which ChiliSDK.onCreate sets.
		setRequestedOrientation(ChiliMgr.screenOrientation);
		setContentView(ChiliResource.GetLayout(this, "chili_reg"));
		// mContent is set here because the handler and the RuntimeException branch resolve strings
		// through it.
		mContent = this;
		Button btn_reg = (Button) findViewById(ChiliResource.GetID(this, "chili_reg_btn_reg"));
		btn_reg.setOnClickListener(this);
		ImageView head_close = (ImageView) findViewById(ChiliResource.GetID(this, "chili_title_close"));
		head_close.setVisibility(View.VISIBLE);
		head_close.setOnClickListener(this);
		((TextView) findViewById(ChiliResource.GetID(this, "chili_title_text"))).setText(ChiliResource.GetString(this, "chili_title_reg"));
	}
}
