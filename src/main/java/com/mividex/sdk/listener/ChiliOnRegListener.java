/*
 * Registration callbacks: success with user id, name and password, failure with a code, or cancel.
 */
package com.mividex.sdk.listener;

public interface ChiliOnRegListener {
	void OnRegSuccess(String userId, String userName,String userPsw);
	void OnRegFail(int loginCase);
	void OnRegCancel();
}
