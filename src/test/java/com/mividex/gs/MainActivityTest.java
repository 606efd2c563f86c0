/*
 * Robolectric tests of MainActivity as the game drives it: launch with a deep-link URI, saving an
 * account through Init, level-up actions, role events, Wi-Fi detection and lifecycle forwarding.
 * Each test checks results through App.logs, so the assertions depend on the exact text logged
 * under each tag. Most tests start through App.start or App.launch, which reset the SDK's static
 * singletons and then build the activity.
 */
package com.mividex.gs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.record.ChiliRecordData;
import com.mividex.sdk.record.ChiliRecordMgr;
import com.mividex.sdk.demo.DemoMainActivity;

import java.util.List;

import net.obrera.tool.sdk.OtSettings;
import net.obrera.tool.sdk.OtUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launchSendsTheAppViewHitAndSetsUpTheSdk() throws Exception {
		// The activity is built here by hand so that it gets a data URI, so reset must be called
		// explicitly and the game's Init is never called.
		App.reset();
		Intent launch = new Intent(Intent.ACTION_MAIN, Uri.parse("mividex://start?utm_source=adnet&click_id=c42"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		// subList(0, 1) checks only the first EasyTracker log, the app-view hit, so later hits
		// can't break the test.
		assertEquals("[hit {&cc=android, &cd=Home Screen, &cm=unity, &cn=mividex, &t=appview}]",
				App.logs("EasyTracker").subList(0, 1).toString());
		// Both query values from the launch URI, utm_source and click_id, must appear in the first
		// myTacker log.
		assertTrue(App.logs("myTacker").get(0).contains("adnet"));
		assertTrue(App.logs("myTacker").get(0).contains("c42"));
		assertEquals(activity, ChiliMgr.context);
		assertTrue(App.logs("MobileAppTracker").contains("init advertiser 00000"));
		assertTrue(App.logs("Chartboost").contains("interstitial shown"));
	}

	@Test
	public void initWithAnAccountSavesItInTheRecordFile() throws Exception {
		MainActivity activity = App.start();
		activity.Init(App.GAME, "player@mividex.com", "secret1");
		App.idle();
		// Reset drops the ChiliRecordMgr instance, so the account must come back from the record
		// file and not from the old instance. ChiliMgr.context is set to the activity before
		// GetInstance runs.
		App.reset();
		ChiliMgr.context = activity;
		ChiliRecordData saved = ChiliRecordMgr.GetInstance().GetAccount(0);
		assertEquals("player@mividex.com", saved.GetAccount());
		assertEquals("secret1", saved.GetPSW());
	}

	@Test
	public void levelUpCompletesObreRaActionsAtSixAndTen() throws Exception {
		MainActivity activity = App.start();
		// The call (6, 7) must add no URL. (5, 6) reaches six and (9, 10) reaches ten, giving
		// exactly two URLs, in that order.
		activity.LvUp(6, 7);
		activity.LvUp(5, 6);
		activity.LvUp(9, 10);
		List<String> urls = App.logs("OnlineToolSDK");
		assertEquals(2, urls.size());
		Uri first = Uri.parse(urls.get(0));
		assertEquals("AMTS3J-1", first.getQueryParameter("action"));
		assertEquals("com.mividex.gs", first.getQueryParameter("package"));
		// The expected sign is rebuilt from the URL's own action, package, serial and time, then
		// "1.0" and OtSettings.ENCRYPT_KEY, joined in that order. Changing the order or any part
		// on either side breaks the match.
		String signed = first.getQueryParameter("action") + first.getQueryParameter("package")
				+ first.getQueryParameter("serial") + first.getQueryParameter("time") + "1.0" + OtSettings.ENCRYPT_KEY;
		assertEquals(OtUtil.MD5(signed), first.getQueryParameter("sign"));
		assertEquals("AMTS3J-2", Uri.parse(urls.get(1)).getQueryParameter("action"));
	}

	@Test
	public void roleCreateMeasuresRegisterAndRoleLoginOnlySetsTheUser() throws Exception {
		MainActivity activity = App.start();
		// Role login alone must log no "measure Register". Only doRoleCreate measures a
		// registration, tagged with the role id r1.
		activity.doRoleLogin("r2");
		App.idle();
		assertFalse(App.logs("MobileAppTracker").toString().contains("measure Register"));
		activity.doRoleCreate("r1");
		App.idle();
		assertTrue(App.logs("MobileAppTracker").contains("measure Register user r1"));
	}

	@Test
	public void isWifiOnlyOnAWifiConnection() throws Exception {
		MainActivity activity = App.start();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Three states are checked: a connected Wi-Fi network, a connected mobile one, and no
		// active network, where IsWifi must return false and not fail on the null.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(activity.IsWifi());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(activity.IsWifi());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(activity.IsWifi());
	}

	@Test
	public void lifecycleReachesTheSdkAndBackClosesTheInterstitialFirst() throws Exception {
		ActivityController<MainActivity> main = App.launch();
		main.pause().resume();
		assertTrue(App.logs("JPushInterface").contains("onPause"));
		// Two session measures: one from the resume inside setup and one from this pause-resume.
		assertEquals(2, App.logs("MobileAppTracker").stream().filter(m -> m.equals("measure session")).count());
		main.pause().stop().destroy();
		assertTrue(App.logs("Chartboost").contains("onDestroy"));
		assertTrue(App.logs("JPushInterface").contains("onKillProcess"));

		// The back-key check uses DemoMainActivity after a fresh reset. The first press must leave
		// it open while the interstitial shown at start is closed, and only the second press
		// finishes it.
		App.reset();
		DemoMainActivity demo = Robolectric.buildActivity(DemoMainActivity.class).setup().get();
		demo.onBackPressed();
		assertFalse(demo.isFinishing());
		demo.onBackPressed();
		assertTrue(demo.isFinishing());
	}
}
