/*
 * Callbacks the platform layer uses to report switch, login, payment and quit outcomes.
 */
package com.mividex.gs;

public interface IMainFunc {
	void SwitchCallBack(String str);
	void LoginCallBack(String str);
	void PayCallBack(IPlatFunc.PayResult result,String str);
	void ZQPayCallBack(IPlatFunc.PayResult result,String str);
	void QuitCallBack(boolean isQuit);
}
