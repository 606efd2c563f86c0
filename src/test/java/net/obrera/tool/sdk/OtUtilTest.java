/*
 * Checks OtUtil's request signing and package fingerprints under Robolectric. buildParam adds
 * time, package, serial, version and a sign to the map, and buildRequestUrl turns the map into a
 * sorted, URL-encoded query. The fingerprint test puts a known certificate on the app's own
 * package info and compares OtUtil's digests with ones worked out here.
 */
package net.obrera.tool.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtUtilTest {
	/** A self-signed RSA certificate (CN=mividex), as an app's signature holds it. */
	static final String CERT = "MIIBxDCCAS2gAwIBAgIIT5BbYFyw2CUwDQYJKoZIhvcNAQELBQAwEjEQMA4GA1UEAxMHbWl2aWRleDAgFw0yNjEyMTAxOTI4NDJaGA8yMTI2MTExNjE5Mjg0MlowEjEQMA4GA1UEAxMHbWl2aWRleDCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAkThzsRz4wQvbtNtQUvq+7wdsQym8/OoDBEUWJ+/rU4kesKSh/mbOr1tZUBJY4toOUDGyrD70ZC9wHh8PnRdio0gNRmPFmnJsW0YYWTVCh5NgyAJmYhmdy4po+ybmZkL3hfH6e3K1KBpPIdpnuS0NKv3R/HU8XYcRQ41z0eJYe2UCAwEAAaMhMB8wHQYDVR0OBBYEFGhW5c5KKj+ryvjq4+5kC3bKiOabMA0GCSqGSIb3DQEBCwUAA4GBAFCMnNW+25Ugg3gGG8tvCkWdYOgPhwAGChdEDrVDKQp7dsSXwQfJfebBbB/PvX1tpyhdYn7enSOfFWb70bkSGjoecUljBl1gRPYpTBfgJfxjDO37H+f3PbhfYYg8x/y+japMT3Ob3yjjK6JVEBn7Irh5loq1Bu6K/5Ke38Mfjjid";

	@Test
	public void requestUrlIsSortedAndSigned() {
		// These OtSettings fields are static, so the values stay set for later calls in the same
		// run.
		OtSettings.USER_DEVICE = "dev1";
		OtSettings.APP_PACKAGE = "com.mividex.gs";
		OtSettings.ENCRYPT_KEY = "k3y";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("zone", "9");
		params.put("action", "A1");
		// buildParam writes the time it used back into params, which is why the time is read from
		// the map after the call.
		String url = OtUtil.buildRequestUrl("http://h/act", OtUtil.buildParam(params));
		String time = params.get("time");
		// The sign is the MD5 of the values of action, package, serial, time, version and zone,
		// taken in alphabetical key order, followed by the key; sign itself is left out.
		String sign = OtUtil.MD5("A1" + "com.mividex.gs" + "dev1" + time + "1.0" + "9" + "k3y");
		// Every key comes out sorted, sign included, and version is 1.0.
		assertEquals("http://h/act?action=A1&package=com.mividex.gs&serial=dev1&sign=" + sign
				+ "&time=" + time + "&version=1.0&zone=9", url);
		// A base URL that already has a query gets the new parameters after '&' rather than '?',
		// and a map that never went through buildParam gets no sign.
		assertEquals("http://h/act?x=1&a=b", OtUtil.buildRequestUrl("http://h/act?x=1", new HashMap<String, String>() {{ put("a", "b"); }}));
		// Values are encoded as UTF-8 with a space as %20, not +, and keys are still sorted, role
		// before zone.
		assertEquals("http://h/act?role=Jos%C3%A9%20Li&zone=9",
				OtUtil.buildRequestUrl("http://h/act", new HashMap<String, String>() {{ put("zone", "9"); put("role", "Jos\u00e9 Li"); }}));
		// The digest is lower-case hex, 32 digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", OtUtil.MD5("abc"));
	}

	@Test
	public void signingFingerprintsOfTheAppsPackage() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		byte[] cert = Base64.decode(CERT, Base64.DEFAULT);
		// The shadow hands back the package's own PackageInfo, so setting its signatures changes
		// what the package manager reports for this package.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] { new Signature(cert) };

		// "SHA" is SHA-1; the expected value is the MD5 of the Base64 DEFAULT text of that digest,
		// which ends in a newline.
		byte[] sha = MessageDigest.getInstance("SHA").digest(cert);
		assertEquals(OtUtil.MD5(Base64.encodeToString(sha, Base64.DEFAULT)), OtUtil.getPackageSHAMd5(app, app.getPackageName()));
		String publicKey = OtUtil.getSignPublicKey(app, app.getPackageName());
		// Only the form of the public-key result is checked: 32 lower-case hex digits.
		assertTrue(publicKey, publicKey.matches("[0-9a-f]{32}"));

		// For a package that is not installed, the fingerprint falls back to the MD5 of the empty
		// string and the public key to null.
		assertEquals(OtUtil.MD5(""), OtUtil.getPackageSHAMd5(app, "com.example.unknown"));
		assertNull(OtUtil.getSignPublicKey(app, "com.example.unknown"));
	}
}
