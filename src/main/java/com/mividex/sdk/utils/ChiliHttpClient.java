/*
 * Sends a URL-encoded form POST over plain http and returns the response body as a UTF-8 string.
 * The three timeouts come from ChiliServerConfig's static fields, so ChiliServerConfig.Init must
 * run first; until then each is 0, which HttpClient treats as no timeout. Every call builds its
 * own connection manager and client and closes the client before returning. Any IOException, such
 * as a refused connection or a timeout, reaches the caller as a RuntimeException.
 */
package com.mividex.sdk.utils;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * 向服务器发送表单 POST，返回应答内容；连接失败时抛出 RuntimeException
 */
public class ChiliHttpClient {
	public static String Post(String url, List<NameValuePair> params) {
		RequestConfig config = RequestConfig.custom()
				.setConnectionRequestTimeout(ChiliServerConfig.connectPoolTime)
				.setConnectTimeout(ChiliServerConfig.connectServerTime)
				.setSocketTimeout(ChiliServerConfig.connectSoTime)
				.build();
		HttpPost post = new HttpPost(url);
		post.setConfig(config);
		// 登录服务器走 http；不加载 https 的 socket 工厂(其类与 Android 自带的旧版 org.apache.http 冲突)
		BasicHttpClientConnectionManager connManager = new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		// The registry holds only the "http" scheme, so an https URL fails inside execute with an
		// IOException and ends up wrapped below.
		try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(connManager).build()) {
			// The entity is built inside the try because UrlEncodedFormEntity's constructor can
			// throw UnsupportedEncodingException, which is an IOException.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			try (CloseableHttpResponse response = client.execute(post)) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
