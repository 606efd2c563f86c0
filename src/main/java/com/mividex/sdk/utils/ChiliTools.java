/*
 * Small stateless helpers: MD5 hex digests of strings and byte arrays, a Wi-Fi check, reading a
 * stream into a string, and regex checks for account names, mobile numbers and email addresses.
 * All regex checks go through IsLegal, which turns any exception, such as a null text, into false.
 */
package com.mividex.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChiliTools {
	/**
	 * 字符串的MD5签名
	 * @param str
	 * @return
	 */
	public  static String GetSign(String str)
	{

		String result = null;
        try  
        {  
        	// Both MD5 methods produce 32 lowercase hex digits and return null if the digest
        	// cannot be created.
        	StringBuffer sb = new StringBuffer();
        	MessageDigest md = MessageDigest.getInstance("MD5");  
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // on platforms with different defaults.
            md.update(str.getBytes());  
            byte b[] = md.digest();  
            int i;  
            for(int offset=0; offset<b.length; offset++ )  
            {  
                i = b[offset];  
                // Java bytes are signed, so 0xAB arrives as -85, becomes 171 and prints as "ab"; a
                // value below 16, such as 10, gets a leading zero to make "0a".
                if(i<0)  
                    i+=256;  
                if(i<16)  
                    sb.append("0");  
                sb.append(Integer.toHexString(i));  
            }  
            result = sb.toString();  
        }  
        catch (Exception e)  
        {  
            e.printStackTrace();  
        }  
        return result;
	}
	/**
	 * MD5处理二进制数据
	 * @param bytes
	 * @return
	 */
	public static  String  ToMD5(byte[]bytes)
	{
	    String md5string = null;
	    try// Create MD5 Hash  
		{
	    	// Create MD5 Hash
		    MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(bytes);
			
			StringBuffer sb = new StringBuffer();
		    for (byte b : digest.digest())
		    {
		        // The mask and %02x do in one step what GetSign does with its two if tests.
		        sb.append(String.format("%02x", b & 0xff));
		    }
		    md5string = sb.toString();
		} 
		catch (Exception e) {
		    e.printStackTrace();
		}
		return md5string;
	}
	// 设备是否使用wifi
	public static boolean IsWifi(Context ctx){
		ConnectivityManager manager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Returns false when there is no active network at all.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	
	public static String InputStreamToString(InputStream is) throws IOException
    {
		StringBuilder response = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		String line;
		// readLine strips line breaks, so "a\nb" becomes "ab"; the stream is not closed here.
		while ((line = rd.readLine()) != null)
		{
			response.append(line);
		}
		return response.toString();
    }

    /*判断字符串是否只含字母、数字、下划线和@字符，且不以下划线开头或结尾**/
	public static boolean isNormalStr(String str) {
		// The lookaheads reject a leading or trailing underscore, so "a_b@c" passes while "_ab"
		// and "ab_" fail; the empty string fails because of +.
		return IsLegal(str,"^(?!_)(?!.*?_$)[a-zA-Z0-9_@]+$");
	}
	
	public static  boolean IsMobileNO(String text) {
		// Matches 11 digits whose prefix is 13x, 15x other than 154, 180 or 185 to 189;
		// "13812345678" passes and "15412345678" fails.
		return IsLegal(text, "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");// 手机号码验证
	}
	static boolean IsLegal(String text, String regex) {
		boolean ret = false;
		Pattern p;
		Matcher m;
		try {

			p = Pattern.compile(regex);
			m = p.matcher(text);
			// matches requires the whole text to fit the pattern, not just a substring.
			ret = m.matches();// boolean值，表示整个文本串 text 是否匹配给定的模式
		} catch (Exception e) {
		}

		return ret;
	}
	public static boolean IsEmail(String text) {
		return IsLegal(text,
				"^([a-z0-9A-Z_]+[-|\\.]?)+[a-z0-9A-Z_]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
	}
}
