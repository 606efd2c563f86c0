/*
 * Tests account login and registration against a LoginServer listening on the port of the
 * zqtw_login_url resource and given the zqtw_login_key string. The server starts before each test
 * and stops after it. Helpers open screens the way the game does, type into fields by id and
 * click. App.waitFor runs the main looper until a server reply, handled off the main thread and
 * posted back, has taken effect. Results are read from Unity's LoginCallBack messages, the latest
 * toast and the accounts ChiliRecordMgr saved.
 */
package com.mividex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mividex.gs.App;
import com.mividex.gs.MainActivity;
import com.mividex.gs.R;
import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.record.ChiliRecordMgr;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	LoginServer server;
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		// The server reads its port and key from the same resources the app uses, so the app's
		// requests reach it.
		server = new LoginServer(Uri.parse(App.string(R.string.zqtw_login_url)).getPort(), App.string(R.string.zqtw_login_key));
		server.start();
		main = App.start();
	}

	@After
	public void tearDown() {
		// Stopping the server frees the port for the next test's server.
		server.stop();
	}

	/** Opens the login screen the way Unity's Login does. */
	static ChiliLoginActivity openLogin(MainActivity main) {
		main.Login();
		App.idle();
		// Login only starts an intent, and Robolectric does not launch started activities itself,
		// so the screen is built from that intent.
		return Robolectric.buildActivity(ChiliLoginActivity.class, App.nextStarted()).setup().get();
	}

	/** Registers an account on the server through a login screen of its own and its registration screen. */
	void register(String name, String psw) throws Exception {
		// Each call opens a login screen of its own and reaches registration from it.
		openLogin(main).findViewById(R.id.chili_login_btn_reg).performClick();
		ChiliRegActivity reg = Robolectric.buildActivity(ChiliRegActivity.class, App.nextStarted()).setup().get();
		registerOnScreen(reg, name, psw, psw);
		// Registration is done only when the screen finishes, which happens after the server's
		// reply is handled.
		App.waitFor(() -> reg.isFinishing());
	}

	static void type(ChiliBaseSDKActivity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static void logInOnScreen(ChiliLoginActivity login, String name, String psw) {
		type(login, R.id.chili_login_edittext_name, name);
		type(login, R.id.chili_login_edittext_psw, psw);
		login.findViewById(R.id.chili_login_btn_login).performClick();
	}

	static void registerOnScreen(ChiliRegActivity reg, String name, String psw, String repeat) {
		type(reg, R.id.chili_reg_edittext_name, name);
		type(reg, R.id.chili_reg_edittext_psw, psw);
		type(reg, R.id.chili_reg_edittext_psw_repeat, repeat);
		reg.findViewById(R.id.chili_reg_btn_reg).performClick();
	}

	static void waitForToast(final String text) throws Exception {
		// Polls the latest toast, because server answers arrive some time after the click.
		App.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginWithARegisteredAccount() throws Exception {
		register("player1", "secret1");
		ChiliLoginActivity login = openLogin(main);
		logInOnScreen(login, "player1", "secret1");

		App.waitFor(() -> !App.unity().isEmpty());
		// The last field is false for an account registered by hand. After quick registration it
		// is true.
		assertEquals("[LoginCallBack(zqb,10001,player1,false)]", App.unity().toString());
		App.waitFor(() -> login.isFinishing());
		// GetLastLogin is read from a new record manager made after reset, so the name and
		// password must have been written out.
		App.reset();
		ChiliMgr.context = main;
		assertEquals("player1", ChiliRecordMgr.GetInstance().GetLastLogin()[0]);
		assertEquals("secret1", ChiliRecordMgr.GetInstance().GetLastLogin()[1]);
	}

	@Test
	public void loginErrorsShowTheirToasts() throws Exception {
		register("player1", "secret1");
		ChiliLoginActivity login = openLogin(main);
		// A wrong password gives error 2 and LoginCallBack(-2). The unknown name below gives error
		// 1 and LoginCallBack(-1).
		logInOnScreen(login, "player1", "wrong11");
		waitForToast(App.string(R.string.chili_tip_login_login_error_2));
		App.waitFor(() -> App.unity().contains("LoginCallBack(-2)"));

		type(login, R.id.chili_login_edittext_name, "nobody1");
		login.findViewById(R.id.chili_login_btn_login).performClick();
		waitForToast(App.string(R.string.chili_tip_login_login_error_1));
		App.waitFor(() -> App.unity().contains("LoginCallBack(-1)"));

		// The next three cases are rejected before any request, so each toast is checked at once:
		// a name with a space and "!", a 2-character name under the 6 minimum, and a 21-character
		// password over the 20 maximum.
		type(login, R.id.chili_login_edittext_name, "bad name!");
		login.findViewById(R.id.chili_login_btn_login).performClick();
		assertEquals(App.string(R.string.chili_tip_reg_username_error), ShadowToast.getTextOfLatestToast());

		type(login, R.id.chili_login_edittext_name, "p1");
		login.findViewById(R.id.chili_login_btn_login).performClick();
		assertEquals("The account needs at least 6 characters", ShadowToast.getTextOfLatestToast());
		type(login, R.id.chili_login_edittext_name, "player1");
		type(login, R.id.chili_login_edittext_psw, "123456789012345678901");
		login.findViewById(R.id.chili_login_btn_login).performClick();
		assertEquals("The password has at most 20 characters", ShadowToast.getTextOfLatestToast());
		App.idle();
		// Unity still has only the two callbacks from server errors, so the local checks send
		// nothing.
		assertEquals(2, App.unity().size());

		// With the server stopped the request can't connect. The screen must show the
		// connect-error toast and stay open.
		server.stop();
		type(login, R.id.chili_login_edittext_psw, "secret1");
		login.findViewById(R.id.chili_login_btn_login).performClick();
		waitForToast(App.string(R.string.chili_http_connect_error));
		assertFalse(login.isFinishing());
	}

	@Test
	public void quickRegistrationFillsAndSavesANewAccount() throws Exception {
		ChiliLoginActivity login = openLogin(main);
		Button quick = (Button) login.findViewById(R.id.chili_login_btn_quicklogin);
		assertEquals(View.VISIBLE, quick.getVisibility());
		// Quick login creates a guest account, hides its own button when done, fills both fields
		// and saves the account as the last login.
		quick.performClick();

		App.waitFor(() -> quick.getVisibility() == View.INVISIBLE);
		String name = ((TextView) login.findViewById(R.id.chili_login_edittext_name)).getText().toString();
		String psw = ((TextView) login.findViewById(R.id.chili_login_edittext_psw)).getText().toString();
		assertTrue(name, name.startsWith("guest"));
		// The generated password has 8 characters.
		assertEquals(8, psw.length());
		assertEquals(name, ChiliRecordMgr.GetInstance().GetLastLogin()[0]);
		assertEquals(psw, ChiliRecordMgr.GetInstance().GetAccount(0).GetPSW());

		login.findViewById(R.id.chili_login_btn_login).performClick();
		App.waitFor(() -> !App.unity().isEmpty());
		assertEquals("LoginCallBack(zqb,10001," + name + ",true)", App.unity().get(0));
	}

	@Test
	public void registrationChecksTheRepeatAndFillsTheLoginScreen() throws Exception {
		ChiliLoginActivity login = openLogin(main);
		login.findViewById(R.id.chili_login_btn_reg).performClick();
		ChiliRegActivity reg = Robolectric.buildActivity(ChiliRegActivity.class, App.nextStarted()).setup().get();
		// A mismatched repeat is rejected at once with the repeat-error toast.
		registerOnScreen(reg, "newbie1", "secret1", "secret2");
		assertEquals(App.string(R.string.chili_tip_reg_pswrepeat_error), ShadowToast.getTextOfLatestToast());

		registerOnScreen(reg, "newbie1", "secret1", "secret1");
		App.waitFor(() -> reg.isFinishing());
		// idle lets the login screen take in the new account after the registration screen
		// finishes.
		App.idle();
		assertEquals("newbie1", ((TextView) login.findViewById(R.id.chili_login_edittext_name)).getText().toString());
		assertEquals("secret1", ((TextView) login.findViewById(R.id.chili_login_edittext_psw)).getText().toString());
		assertEquals("newbie1", ChiliRecordMgr.GetInstance().GetAccount(0).GetAccount());

		// Registering a name that already exists gives register error 1 and keeps the screen open.
		ChiliRegActivity again = Robolectric.buildActivity(ChiliRegActivity.class).setup().get();
		registerOnScreen(again, "newbie1", "secret3", "secret3");
		waitForToast(App.string(R.string.chili_tip_reg_register_error_1));
		assertFalse(again.isFinishing());
	}

	@Test
	public void savedAccountsDropdownPicksDeletesAndShowsThePassword() throws Exception {
		// Each Init with an account saves it. After two calls the login screen shows first01, and
		// the dropdown lists two accounts.
		main.Init(App.GAME, "first01", "pass01");
		main.Init(App.GAME, "second02", "pass02");
		App.idle();
		ChiliLoginActivity login = openLogin(main);
		assertEquals("first01", ((TextView) login.findViewById(R.id.chili_login_edittext_name)).getText().toString());
		login.findViewById(R.id.chili_login_btn_show_accounts).performClick();
		assertTrue(login.accountPopupWindow.isShowing());
		assertEquals(2, login.myAdapter.getCount());

		// getView builds the row for position 1. Clicking its text fills both fields from that
		// saved account.
		View second = login.myAdapter.getView(1, null, null);
		second.findViewById(R.id.dk_adapter_item_textview).performClick();
		assertEquals("second02", ((TextView) login.findViewById(R.id.chili_login_edittext_name)).getText().toString());
		assertEquals("pass02", ((TextView) login.findViewById(R.id.chili_login_edittext_psw)).getText().toString());

		// Deleting row 0 must reach the record file: a new manager after reset finds one account,
		// second02.
		login.myAdapter.getView(0, null, null).findViewById(R.id.dK_adaper_item_delete).performClick();
		App.reset();
		ChiliMgr.context = main;
		assertEquals(1, ChiliRecordMgr.GetInstance().AccountsSize());
		assertEquals("second02", ChiliRecordMgr.GetInstance().GetAccount(0).GetAccount());

		EditText psw = (EditText) login.findViewById(R.id.chili_login_edittext_psw);
		CheckBox show = (CheckBox) login.findViewById(R.id.chili_login_checkbox_savepsw);
		// The checkbox switches the password field between two input types, one showing the
		// password and one hiding it.
		show.setChecked(true);
		assertEquals(144, psw.getInputType());
		show.setChecked(false);
		assertEquals(129, psw.getInputType());
	}
}
