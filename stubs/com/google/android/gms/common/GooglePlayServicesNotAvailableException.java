package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception: there are no Play services here.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
	public GooglePlayServicesNotAvailableException(String message) {
		super(message);
	}
}
