/*
 * Tests the floating toolbar run by ChiliFloatService: showing and hiding the icon, tapping to
 * expand it, following the activity's pause and resume, the account and help screens opened from
 * its buttons, and docking after a drag. Each test launches MainActivity, binds the service with
 * App.toolbarService, then turns the toolbar on. Touches go straight to the logo view. Docking
 * moves are completed by advancing the main looper's clock.
 */
package com.mividex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.mividex.gs.App;
import com.mividex.gs.MainActivity;
import com.mividex.gs.R;
import com.mividex.sdk.record.ChiliRecordMgr;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {
	ActivityController<MainActivity> controller;
	MainActivity main;
	ChiliFloatService service;

	@Before
	public void setUp() throws Exception {
		// The controller is kept so that tests can drive pause and resume.
		controller = App.launch();
		main = controller.get();
		service = App.toolbarService();
		// The service is bound before ShowToolBar, so the call finds a service to show the icon
		// on.
		main.ShowToolBar(true);
		App.idle();
	}

	View icon() {
		return (View) service.logoView.getParent();
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each touch is a new event with down time and event time both set to now.
		service.logoView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap() {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_UP, 10, 10);
	}

	@Test
	public void iconShowsExpandsAndFollowsTheActivity() {
		assertEquals(View.VISIBLE, icon().getVisibility());
		assertNotNull(service.logoView.getBackground());
		// One tap expands to the left and shows child 1 of viewAni_right. A second tap collapses
		// it and shows child 0 again.
		tap();
		assertEquals(ChiliFloatService.ShowType.showLeft, service.nowShowType);
		assertEquals(1, service.viewAni_right.getDisplayedChild());
		tap();
		assertEquals(ChiliFloatService.ShowType.showNone, service.nowShowType);
		assertEquals(0, service.viewAni_right.getDisplayedChild());

		// Pause hides the icon and resume shows it again. Once ShowToolBar(false) is called, a
		// resume must leave it hidden.
		controller.pause();
		assertEquals(View.GONE, icon().getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, icon().getVisibility());
		main.ShowToolBar(false);
		assertEquals(View.GONE, icon().getVisibility());
		controller.pause().resume();
		assertEquals(View.GONE, icon().getVisibility());
	}

	@Test
	public void startRequestKeepsTheViewsAddedAtCreate() {
		// A start command after creation must leave the existing views in place and the icon
		// visible.
		service.onStartCommand(new Intent(main, ChiliFloatService.class), 0, 1);
		assertEquals(View.VISIBLE, icon().getVisibility());
	}

	@Test
	public void accountScreenLogsOutAndClears() throws Exception {
		// An account is saved, and Login's started intent is taken off the queue, so the next
		// intent read is the account screen.
		ChiliRecordMgr.GetInstance().AddAccount("player1", "secret1");
		main.Login();
		App.idle();
		App.nextStarted();
		service.viewAni_right.findViewById(R.id.chili_float_btn_account).performClick();
		ChiliAccountActivity account = Robolectric.buildActivity(ChiliAccountActivity.class, App.nextStarted()).setup().get();

		// Clear empties the saved accounts. Logout then sends SwitchCallBack, opens the login
		// screen, finishes the account screen and hides the icon.
		account.findViewById(R.id.chili_account_mgr_clear).performClick();
		assertEquals(0, ChiliRecordMgr.GetInstance().AccountsSize());
		account.findViewById(R.id.chili_account_mgr_logout).performClick();
		assertEquals("[SwitchCallBack()]", App.unity().toString());
		assertEquals(ChiliLoginActivity.class.getName(), App.nextStarted().getComponent().getClassName());
		assertTrue(account.isFinishing());
		assertEquals(View.GONE, icon().getVisibility());
	}

	@Test
	public void helpScreenOpensTheForum() {
		service.viewAni_left.findViewById(R.id.chili_float_btn_help_left).performClick();
		ChiliHelpActivity help = Robolectric.buildActivity(ChiliHelpActivity.class, App.nextStarted()).setup().get();
		help.findViewById(R.id.chili_help_open_forum).performClick();
		Intent forum = App.nextStarted();
		assertEquals(Intent.ACTION_VIEW, forum.getAction());
		// The forum intent views the URI held in the chili_help_forum_adress string.
		assertEquals(Uri.parse(App.string(R.string.chili_help_forum_adress)), forum.getData());
		help.findViewById(R.id.chili_title_close).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void dockingChoiceReachesTheServiceAndDocksTheDraggedIcon() {
		service.viewAni_right.findViewById(R.id.chili_float_btn_float).performClick();
		ChiliFloatingMgrActivity mgr = Robolectric.buildActivity(ChiliFloatingMgrActivity.class, App.nextStarted()).setup().get();

		// The display size gives the edges the icon docks to.
		Point screen = new Point();
		((WindowManager) main.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
		mgr.findViewById(R.id.chili_floating_mgr_radio_none).performClick();
		App.idle();
		assertEquals(ChiliFloatService.AdsorptionType.none, service.nowAdsType);
		// With docking off, a drag to (200, height - 100) must leave the icon where it was
		// dropped, with x exactly 200.
		touch(MotionEvent.ACTION_DOWN, 0, 0);
		touch(MotionEvent.ACTION_MOVE, 200, screen.y - 100);
		touch(MotionEvent.ACTION_UP, 200, screen.y - 100);
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) icon().getLayoutParams();
		assertEquals(200, at.x);
		int draggedY = at.y;

		((RadioButton) mgr.findViewById(R.id.chili_floating_mgr_radio_topbottom)).setChecked(true);
		App.idle();
		assertEquals(ChiliFloatService.AdsorptionType.topBottom, service.nowAdsType);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(200, at.x);
		assertEquals(screen.y - service.logoView.getHeight(), at.y);
		assertTrue(at.y != draggedY);

		((RadioButton) mgr.findViewById(R.id.chili_floating_mgr_radio_leftright)).setChecked(true);
		App.idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(screen.x - service.logoView.getWidth(), at.x);
	}
}
