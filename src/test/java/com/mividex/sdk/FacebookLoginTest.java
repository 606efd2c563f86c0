/*
 * Tests Facebook login from ChiliLoginActivity. The fb image starts the sign-in activity for a
 * result while a loading dialog shows, and the result decides what Unity is told. A successful
 * sign-in sends the user id and token and finishes the login screen, and a later logout from the
 * account screen closes the session. A cancelled sign-in shows the failure toast and keeps the
 * screen open.
 */
package com.mividex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.facebook.Session;
import com.mividex.gs.App;
import com.mividex.gs.MainActivity;
import com.mividex.gs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
	MainActivity main;
	ChiliLoginActivity login;

	@Before
	public void setUp() throws Exception {
		main = App.start();
		login = LoginTest.openLogin(main);
	}

	/** Clicks the fb image and answers the sign-in screen with the given result. */
	void signIn(int resultCode, Intent data) {
		login.findViewById(R.id.chili_login_fb).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(Session.ACTION_LOGIN, signIn.getAction());
		shadowOf(login).receiveResult(signIn, resultCode, data);
		App.idle();
		// The loading dialog must be dismissed after both success and cancel.
		assertFalse(loading.isShowing());
	}

	@Test
	public void signedInUserReachesUnity() {
		signIn(Activity.RESULT_OK, new Intent().putExtra(Session.EXTRA_ACCESS_TOKEN, "TOKEN9").putExtra(Session.EXTRA_USER_ID, "4242"));
		assertEquals("[LoginCallBack(0,4242,TOKEN9)]", App.unity().toString());
		assertTrue(login.isFinishing());

		ChiliAccountActivity account = Robolectric.buildActivity(ChiliAccountActivity.class).setup().get();
		account.findViewById(R.id.chili_account_mgr_logout).performClick();
		// Logout must close the active session and send SwitchCallBack, leaving exactly two Unity
		// messages.
		assertTrue(Session.getActiveSession().isClosed());
		assertEquals("SwitchCallBack()", App.unity().get(1));
		assertEquals(2, App.unity().size());
	}

	@Test
	public void cancelledSignInFails() {
		signIn(Activity.RESULT_CANCELED, null);
		assertEquals(App.string(R.string.chili_tip_login_login_fail), ShadowToast.getTextOfLatestToast());
		assertEquals("[LoginCallBack(-1)]", App.unity().toString());
		assertFalse(login.isFinishing());
	}
}
