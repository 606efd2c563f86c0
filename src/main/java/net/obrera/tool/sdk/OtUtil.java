/*
 * Static helpers for an SDK's requests: lowercase hex MD5 of a string, adding common fields plus
 * an MD5 signature to a parameter map, turning a map into a sorted, URI-encoded query string
 * appended to a URL, deriving fingerprints from an installed package's signing certificate, and
 * logging gated by OtSettings.DEBUG. buildParam signs the map in place, so keys added after it are
 * not reflected in sign. The only shared state is the OtSettings values, read at each call.
 */
package net.obrera.tool.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtUtil {
	/**
	 * 获取MD5特征
	 * 
	 * @param str
	 * @return
	 */
	public static String MD5(String str) {
		StringBuffer sb = new StringBuffer();
		MessageDigest md;
		try {
			// If the algorithm is unavailable, the result is an empty string rather than an
			// exception.
			md = MessageDigest.getInstance("MD5");
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
		try {
			md.update(str.getBytes("UTF-8"));
		} catch (Exception e) {
			// Falls back to the platform default charset only if UTF-8 encoding throws.
			md.update(str.getBytes());
		}
		byte[] data = md.digest();
		for (int i = 0; i < data.length; i++) {
			// Masking gives 0–255, and the zero pad keeps two digits per byte, so byte 0x0A
			// becomes "0a" and the result is always 32 characters.
			int val = ((data[i]) & 0xFF);
			if (val < 16)
				sb.append("0");
			sb.append(Integer.toHexString(val));
		}
		md.reset();
		return sb.toString();
	}
	
	/**
	 * 统一参数传递接口（添加标准公共参数）
	 * @param params 要发送参数(非必须)，为null时则内部创建一个新的参数列表
	 * @return 返回一个添加上公共参数之后的参数列表
	 */
	public static HashMap<String, String> buildParam(HashMap<String, String> params) {
		if (params == null) {
			params = new HashMap<String, String>();
		}

		// These puts overwrite any caller values under the same keys, and the caller's own map is
		// modified and returned.
		params.put("time", Integer.toString(getTime()));
		params.put("serial", OtSettings.USER_DEVICE);		//设备标识
		params.put("package", OtSettings.APP_PACKAGE);		//应用包名
		params.put("version", "1.0");		//SDK版本
		
		//sign=MD5(按键名排序后的各参数值+ENCRYPT_KEY)
		Object names[] = params.keySet().toArray(); //生成key集合，并加入到数组中
		Arrays.sort(names); //键名排序
		StringBuffer paramstr = new StringBuffer(); //定义一个字符串
		for (Object name : names) {
			paramstr.append(params.get(name)); //提取排序的键名对应的值
		}
		paramstr.append(OtSettings.ENCRYPT_KEY); //尾部添加上干扰信息
		String sign = MD5(paramstr.toString());
		
		params.put("sign", sign);
		
		return params;
	}

	/**
	 * 业务请求地址处理(返回链接带请求参数的地址)
	 * @param url 要发送到的链接地址
	 * @param params 要发送参数
	 * @return
	 */
	public static String buildRequestUrl(String url, HashMap<String, String> params) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		if (url.indexOf("?") < 0){
			
			url += "?" + buildRequestStr(params);
		}else{
			url += "&" + buildRequestStr(params);
		}
		
		return url;
	}

	/**
	 * 把参数按键名排序拼接成请求字符串
	 * @param params
	 * @return
	 */
	public static String buildRequestStr(HashMap<String, String> params){
		StringBuffer paramstr = new StringBuffer(); // 定义一个字符串
		Object names[] = params.keySet().toArray(); // 生成key集合，并加入到数组中
		Arrays.sort(names); // 键名排序
		// The separator starts empty and becomes "&" after the first pair, so {b=2, a=x y} gives
		// "a=x%20y&b=2". Only values are encoded, not keys.
		String split = "";
		for (Object name : names) {
			String value = Uri.encode(params.get(name));
			paramstr.append(split + name + "=" + value); // 属性名=属性值&属性名=属性值……&属性名=属性值
			if ("".equals(split)){
				split = "&";
			}
			
		}
		return paramstr.toString();
	}
	
	/**
	 * 反馈调试信息输出至Android Log日志
	 * 
	 * @param data
	 */
	public static <T> void log(T data) {
		if (OtSettings.DEBUG) {
			// Unlike err, this calls toString directly, so null data throws while DEBUG is on.
			Log.e("OnlineToolSDK", data.toString());
		}
	}

	/**
	 * 错误信息输出至Android Log日志
	 * 
	 * @param data
	 */
	public static <T> void err(T data) {
		if (OtSettings.DEBUG) {
			Log.e("OnlineToolSDK", String.valueOf(data));
		}
	}
	/**
	 * 获取指定包名APP的签名SHA特征的MD5
	 * 
	 * @param caller
	 *            上下文环境
	 * @return
	 */
	public static String getPackageSHAMd5(Context caller, String packageName) {
		return MD5(getPackeageSHA(caller, packageName));
	}
	/**
	 * 获取指定包名APP的签名SHA特征
	 * 
	 * @param caller
	 *            上下文环境
	 * @return
	 */
	public static String getPackeageSHA(Context caller,
			String packageName) {
		PackageManager pm = caller.getPackageManager(); // 获得包管理器
		String sha1 = "";
		try {
			// 根据包名获取包信息
			PackageInfo pi = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			
			
			// Only the first signature is hashed. Any exception, such as an unknown package,
			// leaves the empty result.
			if(pi.signatures.length == 0)
			{
				
				return "";
			}
			
			Signature signature = pi.signatures[0];
			MessageDigest md = MessageDigest.getInstance("SHA");
			md.update(signature.toByteArray());
			// Base64.DEFAULT wraps lines and ends with a newline, and that newline becomes part of
			// what getPackageSHAMd5 hashes.
			sha1 = Base64.encodeToString(md.digest(), Base64.DEFAULT);
			
		} catch (Exception e) { // 捕获异常
			
		}
		return sha1;
	}
	
	/**
	 * 获取指定包名Apk签名信息中的公钥特征
	 * 
	 * @param caller
	 *            上下文环境
	 * @return
	 */
	public static String getSignPublicKey(Context caller, String packageName) {
		PackageManager pm = caller.getPackageManager(); // 获得包管理器
		// On any failure this returns null, whereas getPackeageSHA returns an empty string.
		String md5 = null;
		try {
			// 根据包名获取包信息
			PackageInfo pi = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			// 获得签名
			Signature s = pi.signatures[0];
			// 获得证书工厂实例
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// 获得证书
			InputStream input = new ByteArrayInputStream(s.toByteArray());
			X509Certificate cert = (X509Certificate) cf
					.generateCertificate(input);
			// 将证书转换成String类型
			String tmp = cert.getPublicKey().toString();
			// 截取公钥字符串
			Pattern pp = Pattern.compile("[0-9a-f]{256,512}");
			Matcher ma = pp.matcher(tmp);
			if (ma.find()) {
				tmp = ma.group();
			}
			// MD5处理
			md5 = MD5(tmp);
		} catch (Exception e) { // 捕获异常
		}
		// 返回结果
		return md5;
	}
	
	/**
	 * 获取当前时间戳（秒）
	 * 
	 * @return
	 */
	public static int getTime(){
		int time;
		try{
			long t = new Date().getTime();
			// Milliseconds are truncated to whole seconds, so 5999 ms gives 5.
			time = (int)(t/1000);
		}catch(Exception e){
			time = 0;
		}
		return time;
	}
}
