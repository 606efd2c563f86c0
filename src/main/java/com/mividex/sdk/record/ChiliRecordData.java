/*
 * One remembered account stored as a map with the keys account and psw. It converts to and from a
 * JSONObject with the same two keys, which is the form ChiliRecordMgr saves.
 */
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
			// If a key is missing, getString throws; the error is printed and any key not yet put
			// stays absent from the map.
			put(USERNAME, obj.getString(USERNAME));
			put(USERPSW, obj.getString(USERPSW));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ChiliRecordData(String account, String psw) {
		put(USERNAME, account);
		put(USERPSW, psw);
	}

	public String GetAccount() {
		// Calls toString on the stored value, so an absent key throws NullPointerException.
		return get(USERNAME).toString();
	}

	public JSONObject GetJSONObj() {
		JSONObject obj = new JSONObject();

		try {
			obj.put(USERNAME, get(USERNAME).toString());
			obj.put(USERPSW, get(USERPSW).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public String GetPSW() {
		return get(USERPSW).toString();
	}

}
