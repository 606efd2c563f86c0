/*
 * Error codes for registration, login and quick login results, all negative. The same values recur
 * across the groups, e.g. -3 appears in each, so a code has meaning only together with the
 * operation that returned it.
 */
package com.mividex.sdk;

public class ChiliConfig {

	public static final int REG_ERROR_1 = -1;
	public static final int REG_ERROR_2 = -2;
	public static final int REG_ERROR_3 = -3;
	public static final int REG_ERROR_5 = -5;
	public static final int REG_ERROR_10 = -10;
	public static final int REG_ERROR_100 = -100;
	
	public static final int LOGIN_ERROR_1 = -1;
	public static final int LOGIN_ERROR_2 = -2;
	public static final int LOGIN_ERROR_3 = -3;
	public static final int LOGIN_ERROR_5 = -5;
	public static final int LOGIN_ERROR_100 = -100;
	
	public static final int QUICK_LOGIN_ERROR_10 = -10;
	public static final int QUICK_LOGIN_ERROR_3 = -3;
	public static final int QUICK_LOGIN_ERROR_5 = -5;
	public static final int QUICK_LOGIN_ERROR_100 = -100;
}
