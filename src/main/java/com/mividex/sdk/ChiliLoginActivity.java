/*
 * Drives a login screen with three ways in: a name-and-password login, a quick login that asks the
 * server for a generated account, and a ChiliFB login, plus a button that opens the separate
 * registration activity. Network calls run on plain background threads that post a signed form to
 * a URL read from resources, parse the JSON reply and report through ChiliMgr.onLogin. Widget
 * updates that follow a call are posted as a Message to loginHandler, whose what field holds a
 * LoginHandleType ordinal. Saved accounts live in the ChiliRecordMgr singleton, which feeds the
 * default fields, the drop-down account list and SaveAccount.
 */
package com.mividex.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mividex.sdk.dialog.ChiliDialogMgr;
import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.listener.ChiliOnLoginListener;
import com.mividex.sdk.listener.ChiliOnRegListener;
import com.mividex.sdk.record.ChiliRecordData;
import com.mividex.sdk.record.ChiliRecordMgr;
import com.mividex.sdk.third.ChiliFB;
import com.mividex.sdk.utils.ChiliHttpClient;
import com.mividex.sdk.utils.ChiliLog;
import com.mividex.sdk.utils.ChiliResource;
import com.mividex.sdk.utils.ChiliTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChiliLoginActivity extends ChiliLRActivity implements
		OnClickListener, OnCheckedChangeListener {

	/**
	 * Keys for the Bundle data passed to loginHandler; USERNAME and USERDELETE are also the
	 * adapter's from-keys.
	 */
	final String USERNAME = "user_name";
	final String USERPSW = "user_psw";
	final String USERDELETE = "user_delete";
	/**
	 * LISTHEIGHT is the drop-down height per saved account and LISTMAXHEIGH its cap;
	 * ResetPopUpWindow combines them.
	 */
	final int LISTHEIGHT = 100;
	final int LISTMAXHEIGH = 400;

	EditText textViewPwd;
	TextView textViewUserName;

	Button btnQuickLogin;

	ListView accountListView;

	PopupWindow accountPopupWindow;

	ImageButton showAccountsBtn;
	ImageButton hideAccountsBtn;

	/**
	 * Set by Login from newRegAccounts and appended to the success string; it stays null until
	 * Login runs.
	 */
	Boolean isNewAccountLogin;
	/**
	 * Names filled in through setUserMsg by a quick login or a registration on this screen;
	 * cleared after a successful password login.
	 */
	ArrayList<String> newRegAccounts;

	ChiliOnLoginListener onFBLogin;

	SimpleAdapter myAdapter;

	/**
	 * Shows the loading dialog before handing control to ChiliFB; each OnFBLogin callback hides it
	 * again.
	 */
	void FBLogin() {
		ChiliDialogMgr.ShowLoading(this);
		ChiliFB.Instance().Login(onFBLogin, mContent);
	}

	void ForgetPSW() {
		ChiliLog.Info("Fortget");
		ShowToast("Not Support Yet");
	}

	/**
	 * Reached both from the hide button and from the popup's dismiss listener, so dismissing here
	 * re-enters this method once more through that listener; IfShowAccountBtn then overrides the
	 * visibility when no accounts remain.
	 */
	void HideAccounts() {
		showAccountsBtn.setVisibility(View.VISIBLE);
		hideAccountsBtn.setVisibility(View.INVISIBLE);
		accountPopupWindow.dismiss();
		IfShowAccountBtn();
	}

	/**
	 * Only hides the two toggles and never shows them again, so once they are GONE they stay gone
	 * for this activity.
	 */
	void IfShowAccountBtn() {
		if (ChiliRecordMgr.GetInstance().AccountsSize() <= 0) {
			showAccountsBtn.setVisibility(View.GONE);
			hideAccountsBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Order matters: InitDefaultUI uses btnQuickLogin and the text fields that InitBtns looks up.
	 * newRegAccounts and onFBLogin, which Login and FBLogin read, are created here as well.
	 */
	void Init() {
		InitBtns();
		InitPopupWindow();
		InitDefaultUI();
		newRegAccounts = new ArrayList<String>();
		onFBLogin = new OnFBLogin();
	}

	void InitBtns() {
		btnQuickLogin = (Button) findViewById(ChiliResource.GetID(this,
				"chili_login_btn_quicklogin"));
		btnQuickLogin.setOnClickListener(this);

		Button reg = (Button) findViewById(ChiliResource.GetID(this,
				"chili_login_btn_reg"));
		reg.setOnClickListener(this);
		Button login = (Button) findViewById(ChiliResource.GetID(this,
				"chili_login_btn_login"));
		login.setOnClickListener(this);
		TextView forgetpsw = (TextView) findViewById(ChiliResource.GetID(this,
				"chili_login_forgetpsw"));
		forgetpsw.setOnClickListener(this);
		forgetpsw.setVisibility(View.INVISIBLE);
		CheckBox savepsw = (CheckBox) findViewById(ChiliResource.GetID(this,
				"chili_login_checkbox_savepsw"));
		savepsw.setOnCheckedChangeListener(this);
		ImageView close = (ImageView) findViewById(ChiliResource.GetID(this,
				"chili_title_close"));
		close.setVisibility(View.GONE);
		ImageView fb = (ImageView) findViewById(ChiliResource.GetID(this,
				"chili_login_fb"));
		// The ChiliFB image gets a click listener only when ChiliFB reports itself enabled;
		// otherwise it is hidden and has no listener.
		if (ChiliFB.Instance().IsEnable()) {
			fb.setOnClickListener(this);
		} else {
			fb.setVisibility(View.INVISIBLE);
		}

		textViewUserName = (TextView) findViewById(ChiliResource.GetID(this,
				"chili_login_edittext_name"));
		textViewPwd = (EditText) findViewById(ChiliResource.GetID(this,
				"chili_login_edittext_psw"));

		TextView titleTV = (TextView) findViewById(ChiliResource.GetID(this,
				"chili_title_text"));
		titleTV.setText(ChiliResource.GetString(this, "chili_title_login"));
	}

	/**
	 * Prefers the last-login pair only when it has exactly two non-empty entries, otherwise falls
	 * back to the first saved account; a filled form hides the quick login button. Example: {"",
	 * ""} falls through to GetAccount(0), and if that is null the fields stay empty and quick
	 * login stays visible.
	 */
	void InitDefaultUI() {
		String[] lastLogin = ChiliRecordMgr.GetInstance().GetLastLogin();
		if (lastLogin.length == 2 && lastLogin[0] != null
				&& lastLogin[0].length() > 0 && lastLogin[1] != null
				&& lastLogin[1].length() > 0) {
			textViewUserName.setText(lastLogin[0]);
			textViewPwd.setText(lastLogin[1]);
			btnQuickLogin.setVisibility(View.INVISIBLE);
		} else {
			ChiliRecordData data = ChiliRecordMgr.GetInstance().GetAccount(0);
			if (data != null) {
				textViewUserName.setText(data.GetAccount());
				textViewPwd.setText(data.GetPSW());
				btnQuickLogin.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Builds the account drop-down: a ListView wrapped in a focusable PopupWindow created at size
	 * 0 by 0 and sized by ResetPopUpWindow just before it shows.
	 */
	void InitPopupWindow() {
		showAccountsBtn = (ImageButton) findViewById(ChiliResource.GetID(this,
				"chili_login_btn_show_accounts"));
		showAccountsBtn.setOnClickListener(this);
		hideAccountsBtn = (ImageButton) findViewById(ChiliResource.GetID(this,
				"chili_login_btn_hide_accounts"));
		hideAccountsBtn.setOnClickListener(this);
		hideAccountsBtn.setVisibility(View.INVISIBLE);

		accountListView = new ListView(this);
		accountListView.setCacheColorHint(ChiliResource.GetColor(this,
				"chili_black"));
		accountListView.setDivider(new ColorDrawable(ChiliResource.GetColor(
				this, "chili_divider")));
		accountListView.setDividerHeight(1);
		accountListView.setSelector(getResources().getDrawable(
				ChiliResource.GetImage(this, "chili_transparent")));
		accountPopupWindow = new PopupWindow(accountListView, 0, 0, true);
		// Together with the background drawable set below, this lets a tap outside the window
		// close it, which fires the dismiss listener.
		accountPopupWindow.setOutsideTouchable(true);

		Drawable drawable = getResources().getDrawable(
				ChiliResource.GetImage(this, "chili_pop_bg"));
		accountPopupWindow.setBackgroundDrawable(drawable);
		accountPopupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				ChiliLog.Info("onDismiss");
				HideAccounts();
			}
		});

		// MyAdapter's overrides read rows from ChiliRecordMgr directly rather than from this list.
		List<? extends Map<String, Object>> data = ChiliRecordMgr.GetInstance()
				.GetRecords();
		myAdapter = new MyAdapter(
				mContent,
				data,// 数据源
				ChiliResource.GetLayout(this, "chili_adapter_item"),// 显示布局
				new String[] { USERNAME, USERDELETE },
				new int[] {
						ChiliResource.GetID(this, "dk_adapter_item_textview"),
						ChiliResource.GetID(this, "dK_adaper_item_delete") });
		accountListView.setAdapter(myAdapter);
		IfShowAccountBtn();
	}

	/**
	 * Returns quietly when IsLegalName or IsLegalPsw rejects the input; otherwise the request runs
	 * on a new thread because LoginFunc blocks on the HTTP post.
	 */
	void Login() {
		ChiliLog.Info("Login");
		String name = textViewUserName.getText().toString();
		String pwd = textViewPwd.getText().toString();
		if (!IsLegalName(name) || !IsLegalPsw(pwd)) {
			return;
		}
		// Marks a name created on this screen, by quick login or registration, so the success
		// string can report it as new.
		isNewAccountLogin = newRegAccounts.contains(name);
		ChiliDialogMgr.ShowLoading(this);
		LoginRunnable loginRunable = new LoginRunnable(name, pwd);
		new Thread(loginRunable).start();
	}

	/**
	 * Runs on the worker thread: builds the form, signs it, posts it and turns msgtype into either
	 * a failure toast plus OnLoginFail, or a success path that reports the user, saves the account
	 * and closes the screen.
	 */
	void LoginFunc(String name, String pwd) {

		HttpClient httpclient = new DefaultHttpClient();
		String key_str = "zqtw_login_key";
		String key_text = getString(ChiliResource.GetString(mContent, key_str));
		String url_str = "zqtw_login_url";
		String url_text = getString(ChiliResource.GetString(mContent,
				url_str));
		String act_str = "zqtw_login_login";
		String act_text = getString(ChiliResource.GetString(mContent, act_str));

		String gameid_str = "zqab_pay_gameid";
		int gameid_int = getResources().getInteger(
				ChiliResource.GetInt(mContent, gameid_str));

		try {
			// The capacity of 2 is only a starting size; six pairs are added.
			List<NameValuePair> post_data = new ArrayList<NameValuePair>(2);
			post_data.add(new BasicNameValuePair("action", act_text));
			post_data.add(new BasicNameValuePair("gameid", String
					.valueOf(gameid_int)));
			post_data.add(new BasicNameValuePair("username", name));
			post_data.add(new BasicNameValuePair("password", pwd));
			final String unix = String.format("%d",
					System.currentTimeMillis() / 1000);
			post_data.add(new BasicNameValuePair("unixtime", unix));
			// The sign input joins action, name, password, seconds timestamp and key with no
			// separators, and the MD5 hex is upper-cased. Example: action "a", name "bob",
			// password "pw" and time 1000 give "abobpw1000" followed by the key.
			String sign_text = act_text + name + pwd + unix + key_text;
			String sign_md5 = ChiliTools.ToMD5(sign_text.getBytes());
			post_data.add(new BasicNameValuePair("sign", sign_md5
					.toUpperCase(Locale.getDefault())));

			String strResult = ChiliHttpClient.Post(url_text, post_data);
			JSONObject jsonObj = new JSONObject(strResult);
			String msgTypeString = jsonObj.getString("msgtype");
			// A non-numeric msgtype throws NumberFormatException, a RuntimeException, so it lands
			// in the connection-error branch rather than the JSON one.
			int msgType = Integer.parseInt(msgTypeString);
			// Negative codes are errors; a code not matched by a case keeps the generic
			// chili_tip_error_none text.
			if (msgType < 0) {
				int tipid = ChiliResource.GetString(mContent,
						"chili_tip_error_none");
				switch (msgType) {
				case ChiliConfig.LOGIN_ERROR_1:
					tipid = ChiliResource.GetString(mContent,
							"chili_tip_login_login_error_1");
					break;
				case ChiliConfig.LOGIN_ERROR_2:
					tipid = ChiliResource.GetString(mContent,
							"chili_tip_login_login_error_2");
					break;
				case ChiliConfig.LOGIN_ERROR_3:
					tipid = ChiliResource.GetString(mContent,
							"chili_tip_login_login_error_3");
					break;
				case ChiliConfig.LOGIN_ERROR_5:
					tipid = ChiliResource.GetString(mContent,
							"chili_tip_login_login_error_5");
					break;
				default:
					break;
				}
				ShowToastInThread(
						ChiliBaseSDKActivity.HandlerType.tipid, tipid);
				ChiliDialogMgr.HideLoading();
				// The raw code goes to OnLoginFail as text, for example -2 becomes "-2".
				ChiliMgr.onLogin.OnLoginFail(String.valueOf(msgType));
			} else {
				JSONObject userinfoJson = jsonObj.getJSONObject("userinfo");
				final String id = userinfoJson.getString("id");
				final String username = userinfoJson.getString("username");
				Log.i("ChiliLoginActivity", "uid = " + id);
				Log.i("ChiliLoginActivity", "userName = " + username);
				String tip = GetString(ChiliResource.GetString(mContent,
						"chili_tip_login_success"));
				ShowToastInThread(
						ChiliBaseSDKActivity.HandlerType.tipstr, tip
								+ username);
				ChiliDialogMgr.HideLoading();
				// The success string is comma-joined: "zqb", the server id, the server user name
				// and the new-account flag, for example "zqb,42,bob,false".
				ChiliMgr.onLogin.OnLoginSuccess("zqb,"
						+ id + "," + username + ","
						+ isNewAccountLogin);
				// Clearing here means the new flag holds only for the first successful password
				// login after the account was created.
				newRegAccounts.clear();
				// Stores the typed name and password, not the server's username; SaveAccount posts
				// the quick-login hiding to the UI thread.
				SaveAccount(name, pwd);
				Close();
			}
		} catch (JSONException e) {

			e.printStackTrace();
			ShowToastInThread(ChiliBaseSDKActivity.HandlerType.tipid,
					ChiliResource.GetString(mContent,
							"chili_tip_login_login_fail"));
			ChiliDialogMgr.HideLoading();
			ChiliMgr.onLogin.OnLoginFail(String.valueOf(ChiliConfig.LOGIN_ERROR_100));
		} catch (RuntimeException e) {
			ShowToastInThread(ChiliBaseSDKActivity.HandlerType.tipid,
					ChiliResource.GetString(mContent,
							"chili_http_connect_error"));
			ChiliDialogMgr.HideLoading();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Forwards each ChiliFB outcome to ChiliMgr.onLogin after hiding the loading dialog; success
	 * and logout also close this screen, while failure posts fbLoginFail so the toast appears on
	 * the UI thread and the screen stays open.
	 */
	class OnFBLogin implements ChiliOnLoginListener {

		public void OnLoginSuccess(String message) {
			ChiliDialogMgr.HideLoading();
			ChiliLog.Info("FB Login success : " + message);
			ChiliMgr.onLogin.OnLoginSuccess(message);
			Close();
		}

		public void OnLoginCancel() {
			ChiliDialogMgr.HideLoading();
			ChiliLog.Info("FB Login cancel");
			ChiliMgr.onLogin.OnLoginCancel();
		}

		public void OnLoginFail(String message) {
			ChiliDialogMgr.HideLoading();
			ChiliLog.Info("FB Login fail : " + message);
			ChiliMgr.onLogin.OnLoginFail(message);
			Message msg = new Message();
			msg.what = LoginHandleType.fbLoginFail.ordinal();
			Bundle bundle = new Bundle();
			msg.setData(bundle);
			loginHandler.sendMessage(msg);
		}

		public void OnLogOut() {
			ChiliDialogMgr.HideLoading();
			ChiliLog.Info("FB Login OnLogOut");
			ChiliMgr.onLogin.OnLogOut();
			Close();
		}
	}

	/**
	 * Asks the server for a generated account without sending any name or password. Success makes
	 * no login callback: it posts setUserMsg so the UI thread fills the fields, marks the name as
	 * new and saves it, ready for a normal Login.
	 */
	void QuickLoginFunc() {

		HttpClient httpclient = new DefaultHttpClient();
		String key_str = "zqtw_login_key";
		String key_text = getString(ChiliResource.GetString(mContent, key_str));
		String url_str = "zqtw_login_url";
		String url_text = getString(ChiliResource.GetString(mContent,
				url_str));
		String act_str = "zqtw_login_quicklogin";
		String act_text = getString(ChiliResource.GetString(mContent, act_str));

		String gameid_str = "zqab_pay_gameid";
		int gameid_int = getResources().getInteger(
				ChiliResource.GetInt(mContent, gameid_str));

		try {
			List<NameValuePair> post_data = new ArrayList<NameValuePair>(2);
			post_data.add(new BasicNameValuePair("action", act_text));
			post_data.add(new BasicNameValuePair("gameid", String
					.valueOf(gameid_int)));
			final String unix = String.format("%d",
					System.currentTimeMillis() / 1000);
			// This action sends the time as "timestamp", whereas LoginFunc sends it as "unixtime".
			post_data.add(new BasicNameValuePair("timestamp", unix));
			// The sign input joins action, game id in decimal, timestamp and key. Example: action
			// "q", game id 7 and time 1000 give "q71000" followed by the key.
			String sign_text = act_text + gameid_int + unix + key_text;
			String sign_md5 = ChiliTools.ToMD5(sign_text.getBytes());
			post_data.add(new BasicNameValuePair("sign", sign_md5
					.toUpperCase(Locale.getDefault())));

			String strResult = ChiliHttpClient.Post(url_text, post_data);
			JSONObject jsonObj = new JSONObject(strResult);
			String msgTypeString = jsonObj.getString("msgtype");
			int msgType = Integer.parseInt(msgTypeString);
			if (msgType < 0) {
				int tipid = ChiliResource.GetString(mContent,
						"chili_tip_error_none");
				switch (msgType) {
				case ChiliConfig.QUICK_LOGIN_ERROR_3:
					tipid = ChiliResource.GetString(mContent,
							"chili_tip_quick_login_login_error_3");
					break;
				case ChiliConfig.QUICK_LOGIN_ERROR_5:
					tipid = ChiliResource.GetString(mContent,
							"chili_tip_quick_login_login_error_5");
					break;
				case ChiliConfig.QUICK_LOGIN_ERROR_10:
					tipid = ChiliResource.GetString(mContent,
							"chili_tip_quick_login_login_error_10");
					break;
				default:
					break;
				}
				ShowToastInThread(
						ChiliBaseSDKActivity.HandlerType.tipid, tipid);
				// Server errors here only toast and hide loading; no ChiliMgr.onLogin callback is
				// made.
				ChiliDialogMgr.HideLoading();
			} else {
				JSONObject userinfoJson = jsonObj.getJSONObject("userinfo");
				final String username = userinfoJson.getString("username");
				final String password = userinfoJson.getString("password");
				String tip = GetString(ChiliResource.GetString(mContent,
						"chili_tip_reg_register_success"));
				ShowToastInThread(
						ChiliBaseSDKActivity.HandlerType.tipstr, tip
								+ username);
				ChiliDialogMgr.HideLoading();
				Message msg = new Message();
				msg.what = LoginHandleType.setUserMsg.ordinal();
				Bundle bundle = new Bundle();
				bundle.putString(USERNAME, username);
				bundle.putString(USERPSW, password);
				msg.setData(bundle);
				loginHandler.sendMessage(msg);
			}
		} catch (JSONException e) {

			e.printStackTrace();
			ShowToastInThread(ChiliBaseSDKActivity.HandlerType.tipid,
					ChiliResource.GetString(mContent,
							"chili_tip_login_login_fail"));
			ChiliDialogMgr.HideLoading();
			// A malformed reply is reported through OnLoginFail with QUICK_LOGIN_ERROR_100.
			ChiliMgr.onLogin.OnLoginFail(String.valueOf(ChiliConfig.QUICK_LOGIN_ERROR_100));
		} catch (RuntimeException e) {
			ShowToastInThread(ChiliBaseSDKActivity.HandlerType.tipid,
					ChiliResource.GetString(mContent,
							"chili_http_connect_error"));
			ChiliDialogMgr.HideLoading();
		} finally {
			// 释放资源
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Shows the loading dialog and starts the quick login worker; QuickLoginFunc hides the dialog
	 * on every path it handles.
	 */
	void QuickReg() {
		ChiliLog.Info("QuickReg");
		ChiliDialogMgr.ShowLoading(this);
		QuickLoginRunnable loginRunable = new QuickLoginRunnable();
		new Thread(loginRunable).start();
	}

	/**
	 * Installs a fresh OnReg as the global registration listener before starting ChiliRegActivity,
	 * so a success reported through ChiliMgr.onReg fills this screen's fields via loginHandler.
	 */
	void Reg() {
		ChiliLog.Info("Reg");
		ChiliMgr.onReg = new OnReg();
		Intent intent = new Intent(mContent, ChiliRegActivity.class);
		mContent.startActivity(intent);
	}

	/**
	 * Width matches the name field; height is 100 per account up to 400. Example: 3 accounts give
	 * min(300, 400) = 300, 6 give 400, none gives 0. A showing window is resized with update, a
	 * hidden one only stores the size for its next show.
	 */
	void ResetPopUpWindow() {
		int width = textViewUserName.getWidth();
		int account_height = Math.min(LISTHEIGHT
				* ChiliRecordMgr.GetInstance().AccountsSize(), LISTMAXHEIGH);

		if (accountPopupWindow.isShowing()) {
			accountPopupWindow.update(width, account_height);
		} else {
			accountPopupWindow.setWidth(width);
			accountPopupWindow.setHeight(account_height);
		}
	}

	/**
	 * Adds the account, marks it as the last login and persists; the button change is posted
	 * rather than done directly because LoginFunc calls this from its worker thread.
	 */
	void SaveAccount(String name, String psw) {
		ChiliRecordMgr.GetInstance().AddAccount(name, psw);
		ChiliRecordMgr.GetInstance().SetLastLogin(name, psw);
		ChiliRecordMgr.GetInstance().Save();

		Message msg = new Message();
		msg.what = LoginHandleType.hideQuickLogin.ordinal();
		Bundle bundle = new Bundle();
		msg.setData(bundle);
		loginHandler.sendMessage(msg);
	}

	/**
	 * The checkbox switches the password field between visible and masked input; nothing is stored
	 * here.
	 */
	void SavePSW(boolean isSave) {
		ChiliLog.Info("SavePSW = " + isSave);
		if (isSave) {
			textViewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			textViewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Puts the cursor after the last character once the input type has changed.
		CharSequence text = textViewPwd.getText();
		textViewPwd.setSelection(text.length());
	}

	/**
	 * Sizes the popup before showAsDropDown so it opens at the current account count under the
	 * name field.
	 */
	void ShowAccounts() {
		showAccountsBtn.setVisibility(View.INVISIBLE);
		hideAccountsBtn.setVisibility(View.VISIBLE);
		ResetPopUpWindow();
		accountPopupWindow.showAsDropDown(textViewUserName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ChiliLog.Info("onActivityResult");
		// Every activity result is forwarded to ChiliFB without filtering by request code.
		ChiliFB.Instance().ActivityResult(requestCode, resultCode, data);
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (id == ChiliResource.GetID(mContent, "chili_login_checkbox_savepsw")) {
			SavePSW(isChecked);
		}
	}

	/**
	 * Dispatches by comparing the view id with ids resolved by name on each click; the two popup
	 * toggles leave the keyboard alone, the other actions hide it.
	 */
	public void onClick(View v) {
		int id = v.getId();
		ChiliLog.Info("btn id = " + id);
		if (id == ChiliResource.GetID(mContent, "chili_login_btn_login")) {
			Login();
			HideInput(v);
		} else if (id == ChiliResource.GetID(mContent,
				"chili_login_btn_quicklogin")) {
			QuickReg();
			HideInput(v);
		} else if (id == ChiliResource.GetID(mContent, "chili_login_btn_reg")) {
			Reg();
			HideInput(v);
		} else if (id == ChiliResource.GetID(mContent, "chili_login_forgetpsw")) {
			ForgetPSW();
			HideInput(v);
		} else if (id == ChiliResource.GetID(mContent, "chili_login_fb")) {
			FBLogin();
			HideInput(v);
		} else if (id == ChiliResource.GetID(mContent,
				"chili_login_btn_show_accounts")) {
			ShowAccounts();
		} else if (id == ChiliResource.GetID(mContent,
				"chili_login_btn_hide_accounts")) {
			HideAccounts();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation comes from the global ChiliMgr setting and is applied before the layout is
		// inflated.
		setRequestedOrientation(ChiliMgr.screenOrientation);
		this.setContentView(ChiliResource.GetLayout(this, "chili_login"));
		// mContent must be set before Init, since the adapter and the resource lookups in later
		// methods take it as their context.
		mContent = this;
		Init();
	}

	@Override
	protected void onDestroy() {
		// Dismissing the popup here also fires its listener and so HideAccounts.
		accountPopupWindow.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		// Only the first back event, with repeat count 0, reports OnLoginCancel and closes;
		// repeats of a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && ev.getRepeatCount() == 0) {
			ChiliMgr.onLogin.OnLoginCancel();
			Close();
			return true;
		} else {
			return super.onKeyDown(keyCode, ev);
		}
	}

	/**
	 * Message.what carries the ordinal, so reordering these constants changes what posted messages
	 * mean; GetValue throws for an index outside the range.
	 */
	public enum LoginHandleType {
		setUserMsg, close, hideQuickLogin, fbLoginFail;

		public static LoginHandleType GetValue(int s) {
			return LoginHandleType.values()[s];
		}
	}

	/**
	 * Caches one row's two views in its tag so getView skips findViewById on recycled rows.
	 */
	public final class ViewHolder {
		public TextView accountName;
		public ImageView deleteBtn;
	}

	/**
	 * On tap, reads the account at the captured position, fills both fields and closes the popup,
	 * which runs HideAccounts.
	 */
	class ListAccountClickListener implements OnClickListener {

		String accountName;
		int index;

		public ListAccountClickListener(String accountName, int i) {
			this.accountName = accountName;
			this.index = i;
		}

		public void onClick(View v) {
			ChiliRecordData data = ChiliRecordMgr.GetInstance()
					.GetAccount(index);
			textViewUserName.setText(data.GetAccount());
			textViewPwd.setText(data.GetPSW());
			accountPopupWindow.dismiss();
		}

	}

	/**
	 * Removes by the captured position, resizes the popup and refreshes the list, which stays
	 * open; removing the last account makes IfShowAccountBtn hide the toggles.
	 */
	class ListDeleteClickListener implements OnClickListener {

		String accountName;
		int index;

		public ListDeleteClickListener(String accountName, int i) {
			this.accountName = accountName;
			this.index = i;
		}

		public void onClick(View v) {
			ChiliRecordMgr.GetInstance().RemoveAccount(index);
			ResetPopUpWindow();
			myAdapter.notifyDataSetChanged();
			IfShowAccountBtn();
		}

	}

	static class LoginHandler extends Handler {
	}

	class LoginRunnable implements Runnable {

		String name;
		String psw;

		public LoginRunnable(String name, String psw) {
			this.name = name;
			this.psw = psw;
		}

		public void run() {
			LoginFunc(name, psw);
		}

	}

	/**
	 * Reads count and rows straight from ChiliRecordMgr, so after RemoveAccount only
	 * notifyDataSetChanged is needed; getItemId gives 0 for every row.
	 */
	class MyAdapter extends SimpleAdapter {
		LayoutInflater mInflater;

		public MyAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return ChiliRecordMgr.GetInstance().AccountsSize();
		}

		public Object getItem(int position) {
			return ChiliRecordMgr.GetInstance().GetAccount(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses rows through ViewHolder tags but sets fresh click listeners each time, because a
		 * recycled row may now stand for a different position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(ChiliResource.GetLayout(
						mContent, "chili_adapter_item"), null);
				convertView.setLongClickable(false);
				convertView.setFocusable(false);
				convertView.setFocusableInTouchMode(false);
				holder = new ViewHolder();
				holder.accountName = (TextView) convertView
						.findViewById(ChiliResource.GetID(mContent,
								"dk_adapter_item_textview"));
				holder.deleteBtn = (ImageView) convertView
						.findViewById(ChiliResource.GetID(mContent,
								"dK_adaper_item_delete"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String accountName = ChiliRecordMgr.GetInstance()
					.GetAccount(position).GetAccount();
			holder.accountName.setText(accountName);
			holder.accountName.setOnClickListener(new ListAccountClickListener(
					accountName, position));
			holder.deleteBtn.setOnClickListener(new ListDeleteClickListener(
					accountName, position));

			return convertView;
		}
	}

	/**
	 * Posts the registered name and password as setUserMsg so the fields are filled on the UI
	 * thread; failure and cancel do nothing here.
	 */
	class OnReg implements ChiliOnRegListener {

		public void OnRegSuccess(String id, String userName, String userPsw) {
			Message msg = new Message();
			msg.what = LoginHandleType.setUserMsg.ordinal();
			Bundle bundle = new Bundle();
			bundle.putString(USERNAME, userName);
			bundle.putString(USERPSW, userPsw);
			msg.setData(bundle);
			loginHandler.sendMessage(msg);
		}

		public void OnRegFail(int str_type) {
		}

		public void OnRegCancel() {
		}
	}

	/**
	 * Built on the thread that constructs the activity, so messages sent from the worker threads
	 * are handled on the UI thread.
	 */
	Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoginHandleType type = LoginHandleType.GetValue(msg.what);
			Bundle data = msg.getData();
			switch (type) {
			case setUserMsg:
				String username = data.getString(USERNAME);
				String userpsw = data.getString(USERPSW);
				textViewUserName.setText(username);
				textViewPwd.setText(userpsw);
				// Adding the name before SaveAccount marks it as new for the next Login;
				// SaveAccount then posts hideQuickLogin back to this handler.
				newRegAccounts.add(username);
				SaveAccount(username, userpsw);
				break;
			// With no break after Close, this case continues into hideQuickLogin and hides the
			// button too.
			case close:
				Close();
			case hideQuickLogin:
				btnQuickLogin.setVisibility(View.INVISIBLE);
				break;

			case fbLoginFail:
				ShowToast(mContent.getString(ChiliResource.GetString(
						mContent, "chili_tip_login_login_fail")));
				break;
			}
		}
	};

	/**
	 * Runs QuickLoginFunc off the UI thread, started by QuickReg.
	 */
	class QuickLoginRunnable implements Runnable {

		public void run() {
			QuickLoginFunc();
		}

	}

}
