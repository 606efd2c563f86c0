package net.obrera.tool.sdk;

/**
 * Stand-in for the ObreRa SDK's settings: the fields that OtUtil reads, filled by
 * OnlineToolSDK.initialize.
 */
public class OtSettings {
	public static boolean DEBUG = true;
	public static String USER_DEVICE = "";
	public static String APP_PACKAGE = "";
	public static String ENCRYPT_KEY = "";
}
