package com.gamers.lolex.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Google Play billing helper's purchase: the order as JSON and its signature
 * (a digest of that JSON; there is no Google key to sign with here).
 */
public class Purchase {
	private final String sku;
	private final String developerPayload;
	private final String token;
	private final String originalJson;
	private final String signature;

	/**
	 * Unlike the billing helper's Purchase, which parses the store's JSON and signature, this
	 * builds its own JSON from the sku and payload with a random token.
	 */
	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.token = UUID.randomUUID().toString();
		JSONObject json = new JSONObject();
		try {
			json.put("orderId", "stand-in." + token);
			json.put("productId", sku);
			json.put("purchaseTime", System.currentTimeMillis());
			json.put("purchaseState", 0);
			json.put("developerPayload", developerPayload);
			json.put("purchaseToken", token);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		originalJson = json.toString();
		signature = digest(originalJson);
	}

	static String digest(String data) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			return Base64.encodeToString(md.digest(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase:" + originalJson;
	}
}
