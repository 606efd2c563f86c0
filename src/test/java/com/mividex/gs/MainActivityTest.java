package com.mividex.gs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.mividex.sdk.listener.ChiliMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startSendsAppViewAndSetsUpTheSdk() {
		Intent launch = new Intent(Intent.ACTION_MAIN, Uri.parse("mividex://start?utm_source=adnet&click_id=c42"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		String hit = ShadowLog.getLogsForTag("EasyTracker").get(0).msg;
		assertTrue(hit, hit.contains("&cd=Home Screen"));
		assertTrue(hit, hit.contains("&cm=unity"));
		assertEquals(activity, ChiliMgr.context);
		for (ShadowLog.LogItem i : ShadowLog.getLogs()) System.out.println(i.tag + ": " + i.msg);
	}
}
