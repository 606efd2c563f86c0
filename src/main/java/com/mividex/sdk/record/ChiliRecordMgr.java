/*
 * Keeps the remembered accounts plus the last-login account and password. They are loaded once
 * from chiliRecord.txt through ChiliFileMgr when the singleton is first created. Save writes them
 * back as JSON: ACCOUNTS holds an array of account/psw objects, next to LASTLOGIN and LASTPSW.
 * ChiliMgr.context must be set before the first GetInstance, because the constructor reads the
 * file with it. Changes stay in memory until Save is called, except RemoveAccount(int), which
 * saves at once.
 */
package com.mividex.sdk.record;

import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.utils.ChiliFileMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChiliRecordMgr {
	final String RECORD_NAME = "chiliRecord.txt";
	final String LASTLOGINLABEL = "LASTLOGIN";
	final String LASTLOGINPSW = "LASTPSW";
	final String ACCOUNTLABEL = "ACCOUNTS";
	static ChiliRecordMgr _ins;
	ArrayList<ChiliRecordData> records = new ArrayList<ChiliRecordData>();
	String lastLoginedAccount;
	String lastLoginPsw;

	/**
	 * Created on first call, which is also when the record file is read.
	 */
	public static ChiliRecordMgr GetInstance() {
		if (_ins == null)
			_ins = new ChiliRecordMgr();
		return _ins;
	}

	public int AccountsSize() {
		return records.size();
	}

	/**
	 * A null or empty account or password is ignored. An entry with the same name is removed
	 * first, so re-adding moves it to the end: with [a, b], AddAccount("a", "x") gives [b, a].
	 */
	public void AddAccount(String account, String psw) {
		if (account != null && !account.isEmpty() && psw != null
				&& !psw.isEmpty()) {
			RemoveAccount(account);
			ChiliRecordData data = new ChiliRecordData(account, psw);

			records.add(data);
		}
	}

	/**
	 * Used by Load; appends with no duplicate check.
	 */
	void AddAccount(JSONObject jsonObject) {
		ChiliRecordData data = new ChiliRecordData(jsonObject);
		records.add(data);
	}

	public void Clear() {
		records.clear();
	}

	public ChiliRecordData GetAccount(int index) {
		ChiliRecordData data = null;
		// Only the upper bound is checked, so an index at or past the size returns null instead of
		// throwing.
		if (records.size() > index) {
			data = records.get(index);
		}
		return data;
	}

	public String[] GetLastLogin() {
		return new String[] { lastLoginedAccount, lastLoginPsw };
	}

	ChiliRecordMgr() {

		String record = ChiliFileMgr.load(ChiliMgr.context, RECORD_NAME);
		// Empty defaults, kept when the file is absent or lacks the last-login keys.
		lastLoginedAccount = "";
		lastLoginPsw = "";
		Load(record);
	}

	public List<? extends Map<String, Object>> GetRecords() {
		return new ArrayList<Map<String, Object>>();
	}

	/**
	 * Reads the file again through ChiliFileMgr; when it returns null nothing changes. A JSON
	 * error stops at that point and is printed. Accounts already appended stay, and the last-login
	 * fields keep their previous values.
	 */
	void Load(String record) {
		String data = ChiliFileMgr.load(ChiliMgr.context, RECORD_NAME);
		JSONObject jsonObject;
		try {
			if (data != null) {
				jsonObject = new JSONObject(data);
				JSONArray array = jsonObject.getJSONArray(ACCOUNTLABEL);
				int size = array.length();
				for (int i = 0; i < size; i++) {
					JSONObject obj = (JSONObject) array.get(i);
					AddAccount(obj);
				}
				lastLoginedAccount = jsonObject.getString(LASTLOGINLABEL);
				lastLoginPsw = jsonObject.getString(LASTLOGINPSW);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * ArrayList.remove throws for an index outside the list; on success the new state is written
	 * out immediately.
	 */
	public void RemoveAccount(int index) {
		records.remove(index);
		Save();
	}

	public void RemoveAccount(String accountName) {
		Iterator<ChiliRecordData> i_records = records.iterator();
		while (i_records.hasNext()) {
			ChiliRecordData data = i_records.next();
			// Removes every matching entry through the iterator, which avoids
			// ConcurrentModificationException; nothing is saved here.
			if (data.GetAccount().equals(accountName))
				i_records.remove();
		}
	}

	/**
	 * Serializes all records and both last-login values into one JSON string, written under the
	 * same file name that Load reads.
	 */
	public void Save() {
		JSONObject mMainObj = new JSONObject();
		JSONArray array = new JSONArray();
		Iterator<ChiliRecordData> i_records = records.iterator();
		try {
			while (i_records.hasNext()) {
				ChiliRecordData data = i_records.next();
				array.put(data.GetJSONObj());
			}
			mMainObj.put(ACCOUNTLABEL, array);
			mMainObj.put(LASTLOGINLABEL, lastLoginedAccount);
			mMainObj.put(LASTLOGINPSW, lastLoginPsw);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String record = mMainObj.toString();

		ChiliFileMgr.Save(ChiliMgr.context, record, RECORD_NAME);
	}

	/**
	 * Updates memory only; Save must be called for the values to reach the file.
	 */
	public void SetLastLogin(String account, String password) {
		this.lastLoginedAccount = account;
		this.lastLoginPsw = password;
	}

}
