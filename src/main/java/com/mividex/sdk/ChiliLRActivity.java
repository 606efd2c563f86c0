/*
 * Validates the username and password typed on the login and registration screens against length
 * limits read from integer resources, and shows a toast and returns false at the first check that
 * fails. onCreate must run before either check, because the four limits stay zero until then.
 */
package com.mividex.sdk;

import android.os.Bundle;

import com.mividex.sdk.utils.ChiliResource;
import com.mividex.sdk.utils.ChiliTools;

public class ChiliLRActivity extends ChiliBaseSDKActivity {
	/**
	 * The bounds are inclusive: a length equal to the min or the max passes.
	 */
	int userNameMaxLength;
	int userNameMinLength;
	int userPswMaxLength;
	int userPswMinLength;

	/**
	 * The checks run in order: min length, max length, then characters, so at most one toast is
	 * shown. For example, with a min of 6, a 4-character name gets the too-short tip formatted
	 * with 6, and the character test is skipped.
	 */
	protected boolean IsLegalName(String nameStr){
		// length limits
		if(nameStr.length() < userNameMinLength){
			// The resource id is resolved to a format string so that String.format can insert the
			// limit.
			String temp = GetString(ChiliResource.GetString(this, "chili_tip_login_username_null"));
			ShowToast(String.format(temp, userNameMinLength));
			return false;
		}
		if(nameStr.length() > userNameMaxLength){
			String temp = GetString(ChiliResource.GetString(this, "chili_tip_login_username_long"));
			ShowToast(String.format(temp, userNameMaxLength));
			return false;
		}
		// illegal characters
		if(!ChiliTools.isNormalStr(nameStr) && !ChiliTools.IsEmail(nameStr)){
			ShowToast(ChiliResource.GetString(this, "chili_tip_reg_username_error"));
			return false;
		}
		return true;
	}
	
	/**
	 * Applies the same inclusive length checks as IsLegalName, but with no character restriction.
	 */
	protected boolean IsLegalPsw(String passStr){
		// length limits
		if(passStr.length() < userPswMinLength){
			String temp = GetString(ChiliResource.GetString(this, "chili_tip_login_psw_null"));
			ShowToast(String.format(temp, userPswMinLength));
			return false;
		}
		if(passStr.length() > userPswMaxLength){
			String temp = GetString(ChiliResource.GetString(this, "chili_tip_login_psw_long"));
			ShowToast(String.format(temp, userPswMaxLength));
			return false;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userNameMinLength = getResources().getInteger(ChiliResource.GetInt(this, "chili_login_name_min_length"));
		userNameMaxLength = getResources().getInteger(ChiliResource.GetInt(this, "chili_login_name_max_length"));
		userPswMinLength = getResources().getInteger(ChiliResource.GetInt(this, "chili_login_psw_min_length"));
		userPswMaxLength = getResources().getInteger(ChiliResource.GetInt(this, "chili_login_psw_max_length"));
	}
}
