/*
 * Account management screen offering logout, clearing of stored account records and a close
 * button. The change-password and bind buttons stay wired but hidden and only show a not-supported
 * toast. Clicks are dispatched by comparing view ids resolved by name through ChiliResource.
 * Logout hands the user back to ChiliLoginActivity and then finishes this screen.
 */
package com.mividex.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.record.ChiliRecordMgr;
import com.mividex.sdk.third.ChiliFB;
import com.mividex.sdk.utils.ChiliResource;

public class ChiliAccountActivity extends ChiliLRActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ChiliMgr.screenOrientation);
		setContentView(ChiliResource.GetLayout(this, "chili_account"));
		// The base class toast and loading helpers use mContent as their context, so it is set
		// before Init or any click can call them.
		mContent = this;
		
		Init();
	}

	void Init(){
		TextView tvAccount = (TextView) findViewById(ChiliResource.GetID(this, "chili_account_mgr_account"));
		// The account label shows the fixed text name, not a stored account.
		tvAccount.setText("name");
		
		Button btnLogout = (Button) findViewById(ChiliResource.GetID(this, "chili_account_mgr_logout"));
		btnLogout.setOnClickListener(this);
		
		Button btnClear = (Button) findViewById(ChiliResource.GetID(this, "chili_account_mgr_clear"));
		btnClear.setOnClickListener(this);
		
		Button btnChangePsw = (Button) findViewById(ChiliResource.GetID(this, "chili_account_mgr_change_psw"));
		btnChangePsw.setOnClickListener(this);
		btnChangePsw.setVisibility(View.INVISIBLE);
		
		Button btnBind = (Button) findViewById(ChiliResource.GetID(this, "chili_account_mgr_bind"));
		btnBind.setOnClickListener(this);
		btnBind.setVisibility(View.INVISIBLE);
		
		ImageView closeImage = (ImageView) findViewById(ChiliResource.GetID(this, "chili_title_close"));
		closeImage.setVisibility(View.VISIBLE);
		closeImage.setOnClickListener(this);
	}
	
	/**
	 * 注销
	 */
	void Logout(){
		ChiliSDK.Instance().HideFloating();
		
		// Exactly one sign-out path runs: the ChiliFB logout when it reports a login, otherwise
		// the OnLogOut of the ChiliMgr.onLogin listener.
		if(ChiliFB.Instance().isLogin()) {
			ChiliFB.Instance().Logout();
		} else {
			ChiliMgr.onLogin.OnLogOut();
		}
		// The login screen is started from the shared ChiliMgr.context before this activity closes
		// itself.
		Intent login = new Intent(ChiliMgr.context, ChiliLoginActivity.class);
		ChiliMgr.context.startActivity(login);

		Close();
	}
	
	void ClearAccount(){
		ChiliRecordMgr.GetInstance().Clear();
		ShowToast("Cleared");
	}
	
	void ChangePSW(){
		ShowToast("Not Support Yet");
	}
	
	void Bind(){
		ShowToast("Not Support Yet");
	}
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		
		if (vid == ChiliResource.GetID(this, "chili_account_mgr_logout")) {
			Logout();
		} else if (vid == ChiliResource.GetID(this, "chili_account_mgr_clear")) {
			ClearAccount();
		} else if (vid == ChiliResource.GetID(this, "chili_account_mgr_change_psw")) {
			ChangePSW();
		} else if (vid == ChiliResource.GetID(this, "chili_account_mgr_bind")) {
			Bind();
		} else if (vid == ChiliResource.GetID(this, "chili_title_close")) {
			Close();
		}
	}

}
