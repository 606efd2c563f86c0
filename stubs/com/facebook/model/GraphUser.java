package com.facebook.model;

/**
 * Stand-in for Facebook SDK 3's user object.
 */
public interface GraphUser {
	/**
	 * The SDK's GraphUser also has getName and more.
	 */
	String getId();

	String getFirstName();

	String getLastName();
}
