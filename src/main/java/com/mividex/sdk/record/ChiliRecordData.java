package com.mividex.sdk.record;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChiliRecordData extends HashMap<String, Object> implements
		Map<String, Object> {
	private static final long serialVersionUID = 418895632232034344L;
	static final String USERNAME = "account";
	static final String USERPSW = "psw";

	public ChiliRecordData(JSONObject obj) {
		try {
			put("account", obj.getString("account"));
			put("psw", obj.getString("psw"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ChiliRecordData(String account, String psw) {
		put("account", account);
		put("psw", psw);
	}

	public String GetAccount() {
		return get("account").toString();
	}

	public JSONObject GetJSONObj() {
		JSONObject obj = new JSONObject();

		try {
			obj.put("account", get("account").toString());
			obj.put("psw", get("psw").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public String GetPSW() {
		return get("psw").toString();
	}

}
