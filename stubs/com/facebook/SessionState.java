package com.facebook;

/**
 * Stand-in for Facebook SDK 3's session states.
 */
public enum SessionState {
	/**
	 * Lacks the SDK's token-loaded and token-updated states.
	 */
	CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
