package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Stand-in for Google Play services' advertising id client: there are no Play services
 * here, so the look-up always throws not-available.
 */
public class AdvertisingIdClient {
	public static final class Info {
		public String getId() {
			return null;
		}

		public boolean isLimitAdTrackingEnabled() {
			return true;
		}
	}

	public static Info getAdvertisingIdInfo(Context context) throws IOException,
			GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		throw new GooglePlayServicesNotAvailableException("Google Play services are not available");
	}
}
