package com.mividex.sdk.listener;

public interface ChiliOnRegListener {
	void OnRegSuccess(String userId, String userPsw,String platformAccount);
	void OnRegFail(int loginCase);
	void OnRegCancel();
}
