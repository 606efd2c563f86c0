package com.mividex.sdk.listener;

/**
 * Receives login outcomes; OnLogOut reports a logout separately.
 */
public interface ChiliOnLoginListener {
	/**
	 * 取消登录
	 */
	public void OnLoginCancel();

	/**
	 * 
	 * @param message
	 *            EX 验证失败，错误原因。
	 */
	public void OnLoginFail(String message);

	/**
	 * 
	 * @param userId
	 *            过通过 SDK 验证后返回给游戏的玩家 ID、会话令牌。
	 */
	public void OnLoginSuccess(String userId);

	/**
	 * 登出
	 */
	public void OnLogOut();
}
