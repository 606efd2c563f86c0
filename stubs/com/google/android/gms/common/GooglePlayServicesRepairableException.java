package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception for a Play services install that can be repaired.
 */
public class GooglePlayServicesRepairableException extends Exception {
	public GooglePlayServicesRepairableException(String message) {
		super(message);
	}
}
