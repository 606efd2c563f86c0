/*
 * Tests screens outside the main game flow. TestActivity and DemoMainActivity share the
 * five-button layout checked by clickFiveButtons, and DemoMainActivity also builds an options menu
 * and posts its own notification. FlashActivity must close after the time given in its intent. The
 * toolbar service is bound before any button is clicked, so the show and hide buttons act on a
 * created service.
 */
package com.mividex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mividex.gs.App;
import com.mividex.gs.FlashActivity;
import com.mividex.gs.MainActivity;
import com.mividex.gs.R;
import com.mividex.gs.TestActivity;
import com.mividex.sdk.demo.DemoMainActivity;
import com.mividex.sdk.third.jpush.ChiliJPush;
import com.mividex.sdk.third.jpush.NotificationService;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/** Clicks the five buttons of a test screen (activity_main) and checks what each one did. */
	static void clickFiveButtons(Activity screen, String remark, int notiId) {
		// The icon whose visibility buttons 2 and 3 change is the parent of the service's logo
		// view.
		View icon = (View) App.toolbarService().logoView.getParent();

		// Button 1 opens the login screen, 2 shows the icon, 3 hides it, 4 places an order whose
		// remark is the screen's own string, and 5 schedules a notification.
		screen.findViewById(R.id.button1).performClick();
		App.idle();
		assertEquals(ChiliLoginActivity.class.getName(), App.nextStarted().getComponent().getClassName());
		screen.findViewById(R.id.button2).performClick();
		App.idle();
		assertEquals(View.VISIBLE, icon.getVisibility());
		screen.findViewById(R.id.button3).performClick();
		assertEquals(View.GONE, icon.getVisibility());

		screen.findViewById(R.id.button4).performClick();
		List<String> orders = App.logs("ZqgameSDK");
		assertTrue(orders.get(0), orders.get(0).endsWith("remark " + remark));

		// Started services are cleared first, so the next one read is the one button 5 started.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		screen.findViewById(R.id.button5).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
		// Both screens schedule with a 1000 ms delay. Only the id differs: 1001 for TestActivity
		// and 1002 for the demo.
		assertEquals(1000L, started.getLongExtra(ChiliJPush.STR_DELAYMILLS, 0));
		assertEquals(notiId, started.getIntExtra(ChiliJPush.STR_NOTIID, 0));
	}

	@Test
	public void testActivityButtonsDriveTheSdk() throws Exception {
		App.reset();
		TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		clickFiveButtons(screen, App.string(R.string.remark), 1001);
	}

	@Test
	public void demoActivityButtonsMenuAndNotification() throws Exception {
		App.reset();
		DemoMainActivity demo = Robolectric.buildActivity(DemoMainActivity.class).setup().get();
		clickFiveButtons(demo, App.string(R.string.productid1), 1002);

		RoboMenu menu = new RoboMenu(demo);
		assertTrue(demo.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));

		// showNotification posts under id 1001, so it is read back by that id, and its intent
		// opens DemoMainActivity.
		demo.showNotification(R.drawable.ic_launcher, "ticker", "title", "text");
		NotificationManager nm = (NotificationManager) demo.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(nm).getNotification(1001);
		assertEquals("title", shadowOf(posted).getContentTitle().toString());
		assertEquals("text", shadowOf(posted).getContentText().toString());
		assertEquals(DemoMainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void splashClosesAfterItsTime() {
		// flashTime is 500 ms. The screen stays open until the main looper's clock moves 500 ms,
		// then finishes with result code 0 and a result intent naming MainActivity.
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, new Intent().putExtra("flashTime", 500L)).setup().get();
		ViewGroup content = (ViewGroup) flash.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof ImageView);
		assertFalse(flash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(flash.isFinishing());
		assertEquals(0, shadowOf(flash).getResultCode());
		assertEquals(MainActivity.class.getName(), shadowOf(flash).getResultIntent().getComponent().getClassName());
	}
}
