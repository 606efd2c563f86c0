package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for Facebook SDK 3's session: no Facebook account or server here. Opening starts
 * the sign-in screen for a result; that result, handed back to onActivityResult, opens the
 * session with the access token and user id it carries, or fails it. Every state change
 * calls the session's callbacks.
 */
public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String EXTRA_USER_ID = "user_id";
	public static final int LOGIN_REQUEST_CODE = 0xface;
	static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;

	private static Session activeSession;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private Date expirationDate;
	String userId;

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		session.addCallback(callback);
		activeSession = session;
		if (allowLoginUI) {
			session.state = SessionState.OPENING;
			activity.startActivityForResult(new Intent(ACTION_LOGIN), LOGIN_REQUEST_CODE);
		}
		return session;
	}

	public void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != LOGIN_REQUEST_CODE || state != SessionState.OPENING)
			return false;
		if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_ACCESS_TOKEN) != null) {
			accessToken = data.getStringExtra(EXTRA_ACCESS_TOKEN);
			userId = data.getStringExtra(EXTRA_USER_ID);
			// The expiry is a fixed 60 days from now in this stub, whereas Facebook's SDK takes it
			// from the token the login returns.
			expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
			setState(SessionState.OPENED, null);
		} else {
			// A cancelled or token-less result fails with a plain Exception here, where Facebook's
			// SDK raises FacebookOperationCanceledException on cancel.
			setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Log in attempt aborted."));
		}
		return true;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		expirationDate = null;
		userId = null;
		setState(SessionState.CLOSED, null);
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}
}
