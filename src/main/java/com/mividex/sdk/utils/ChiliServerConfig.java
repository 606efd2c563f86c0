/*
 * Holds the three HTTP timeouts in milliseconds as static fields. Init fills them from integer
 * resources that ChiliResource looks up by name, and until Init runs each field is 0.
 */
package com.mividex.sdk.utils;

import android.app.Activity;

/**
 * 读取登录服务器的 HTTP 超时设置(毫秒)，供 ChiliHttpClient 使用
 */
public class ChiliServerConfig {
	public static int connectPoolTime;
	public static int connectServerTime;
	public static int connectSoTime;

	public static void Init(Activity activity) {
		connectPoolTime = activity.getResources().getInteger(ChiliResource.GetInt(activity, "chili_http_connect_pool_time"));
		connectServerTime = activity.getResources().getInteger(ChiliResource.GetInt(activity, "chili_http_connect_server_time"));
		connectSoTime = activity.getResources().getInteger(ChiliResource.GetInt(activity, "chili_http_connect_so_time"));
	}
}
