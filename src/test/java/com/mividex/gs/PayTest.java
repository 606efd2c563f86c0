/*
 * Tests purchases started from the game: the store flow through IabHelper and onActivityResult,
 * and the doZQBPay path. Results are read from Unity's messages, where PayCallBack carries a JSON
 * object, and from MobileAppTracker logs. IabHelper.setPaid decides whether the store reports a
 * purchase as paid, and App.reset sets it back to false.
 */
package com.mividex.gs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gamers.lolex.util.IabHelper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/** Starts the store's purchase screen for the sku and hands its result back to MainActivity. */
	static void buy(MainActivity main, String sku) {
		main.doSdkPay(sku);
		App.idle();
		// doSdkPay must start the store screen for a result, with the sku in IabHelper.EXTRA_SKU.
		// That screen's result is then fed back as RESULT_OK with an empty intent.
		Intent store = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(sku, store.getStringExtra(IabHelper.EXTRA_SKU));
		shadowOf(main).receiveResult(store, Activity.RESULT_OK, new Intent());
		App.idle();
	}

	@Test
	public void googlePlayPurchaseIsUnpaidUnlessTheStoreSaysPaid() throws Exception {
		MainActivity main = App.start();
		// The purchase is unpaid by default, so even RESULT_OK must give a fail result.
		buy(main, "gem.pack");
		assertEquals("[PayCallBack({\"result\":\"fail\"})]", App.unity().toString());
		assertTrue(App.logs("lolex").contains("onActivityResult handled by IABUtil."));

		IabHelper.setPaid(true);
		// Role login sets the user, so the payment measure is tagged "user r7".
		main.doRoleLogin("r7");
		buy(main, "gem.pack");
		List<String> unity = App.unity();
		assertEquals(2, unity.size());
		String answer = unity.get(1);
		assertTrue(answer, answer.startsWith("PayCallBack("));
		// The JSON sits between "PayCallBack(" and the final parenthesis. Its signData value is
		// itself a JSON string that holds the productId.
		JSONObject json = new JSONObject(answer.substring("PayCallBack(".length(), answer.length() - 1));
		assertEquals("success", json.getString("result"));
		assertEquals("gem.pack", new JSONObject(json.getString("signData")).getString("productId"));
		assertFalse(json.getString("Signature").isEmpty());
		assertTrue(App.logs("MobileAppTracker").contains("measure Payment user r7"));
	}

	@Test
	public void otherActivityResultsAreNotTakenByTheBillingHelper() throws Exception {
		MainActivity main = App.start();
		main.doSdkPay("gem.pack");
		App.idle();
		// The billing helper must not claim a request code it doesn't own, so nothing is logged as
		// handled and Unity gets no PayCallBack.
		main.onActivityResult(5, Activity.RESULT_OK, null);
		assertFalse(App.logs("lolex").contains("onActivityResult handled by IABUtil."));
		assertTrue(App.unity().isEmpty());
	}

	@Test
	public void zqPaymentFinishesToUnityAndMat() throws Exception {
		MainActivity main = App.start();
		main.doRoleLogin("r2");
		main.doZQBPay("order1", 3, "Server3", 44, "account44", 55, "hero", 9.5f, "extra");
		App.idle();
		String order = App.logs("ZqgameSDK").get(0);
		// Only the prefix up to the remark is checked, so any text the log adds after it may vary.
		assertTrue(order, order.startsWith("order game 101 tag 1 server 3 Server3 account 44 account44 role 55 hero 9.5 TWD language 1 remark extra"));
		assertTrue(App.logs("MobileAppTracker").contains("measure Payment user r2"));
		assertEquals("[SecPayCallBack(none)]", App.unity().toString());
	}
}
