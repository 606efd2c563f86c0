package com.facebook;

/**
 * Stand-in for Facebook SDK 3's request response: carries the error, or null.
 */
public class Response {
	private final String error;

	Response(String error) {
		this.error = error;
	}

	public String getError() {
		return error;
	}
}
