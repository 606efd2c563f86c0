package com.mividex.sdk.listener;

public interface ChiliOnPayListener {
	/**
	 * 取消 type:辅助识别商品信息资料或CB识别
	 */
	void OnPayCancel(String type);

	/**
	 * 失败 type:辅助识别商品信息资料或CB识别
	 */
	void OnPayFail(String type);

	/**
	 * Gets the same identifier argument as the other pay callbacks.
	 */
	void OnPayFinish(String type);

	/**
	 * 成功 type:辅助识别商品信息资料或CB识别
	 */
	void OnPaySuccess(String type);

	
}
