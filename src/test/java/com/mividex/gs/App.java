package com.mividex.gs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.gamers.lolex.util.IabHelper;
import com.mividex.sdk.ChiliFloatService;
import com.mividex.sdk.ChiliSDK;
import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.record.ChiliRecordMgr;
import com.mividex.sdk.third.ChiliChartboost;
import com.mividex.sdk.third.ChiliFB;
import com.mividex.sdk.third.ChiliObreRa;
import com.mividex.sdk.third.jpush.ChiliJPush;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does and reads what the game was told. */
public class App {
	public static final String GAME = "game";

	/** Robolectric keeps static fields between tests: drop the SDK's singletons. */
	public static void reset() throws Exception {
		// Each listed class must keep a static field named "_ins". After a rename,
		// getDeclaredField throws NoSuchFieldException and every test that resets fails.
		for (Class<?> c : new Class<?>[] { ChiliSDK.class, ChiliRecordMgr.class, ChiliFB.class,
				ChiliChartboost.class, ChiliObreRa.class, ChiliJPush.class }) {
			Field f = c.getDeclaredField("_ins");
			f.setAccessible(true);
			f.set(null, null);
		}
		// The game callbacks are statics too, so one test's handlers would otherwise fire in the
		// next test.
		ChiliMgr.onLogin = null;
		ChiliMgr.onPay = null;
		ChiliMgr.onReg = null;
		IabHelper.setPaid(false);
	}

	/** Launches MainActivity and lets Unity's Init name the game object. */
	public static ActivityController<MainActivity> launch() throws Exception {
		// Reset before building the activity so that its onCreate creates new singletons.
		reset();
		ActivityController<MainActivity> controller = Robolectric
				.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		// unity() relies on this name: every Unity log line starts with it.
		controller.get().Init(GAME);
		idle();
		return controller;
	}

	public static MainActivity start() throws Exception {
		return launch().get();
	}

	/** Android's part of bindService: the real toolbar service, handed to whoever binds it. */
	public static ChiliFloatService toolbarService() {
		// Registers the real service's binder so that any bindService from the SDK is connected to
		// this instance. Tests then inspect its views directly.
		ChiliFloatService service = Robolectric.buildService(ChiliFloatService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), ChiliFloatService.class), service.onBind(null));
		return service;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds with a 20 ms sleep bound the wait at about 10 seconds, plus idle time.
		for (int i = 0; i < 500; i++) {
			// Idle first so that work posted by background threads runs before the condition is
			// checked.
			idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	public static List<String> logs(String tag) {
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			msgs.add(item.msg);
		return msgs;
	}

	/** The messages Unity's game object got, as "Method(message)". */
	public static List<String> unity() {
		List<String> msgs = new ArrayList<String>();
		for (String msg : logs("Unity"))
			msgs.add(msg.substring(GAME.length() + 1));
		return msgs;
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
