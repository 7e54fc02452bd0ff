/*
 * Checks purchases through the Efun pay screen: the order fields passed as extras, the login
 * forced first when logged out, and the refusals for a payment in progress and for no network, as
 * seen by a wrapping IAP listener.
 */
package com.dornelia.dgzb.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyverex.gameapi.util.StoreItem;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

public class PurchaseTest extends AppCase {
	/**
	 * pid 4242, gameid r1, username Ann and zoneid s1 match role(). totalprice 4.99 reaches the
	 * screen as the string "4.99".
	 */
	private StoreItem gems() throws Exception {
		return new StoreItem(new JSONObject("{\"id\":\"gem60\",\"name\":\"60 gems\",\"totalprice\":4.99,"
				+ "\"zoneid\":\"s1\",\"gameid\":\"r1\",\"username\":\"Ann\",\"goldnum\":\"60\",\"pid\":\"4242\"}"));
	}

	/** Logs in and reports the role, as the game does before it sells. */
	private void loginWithRole() throws Exception {
		login(null);
		role("0");
	}

	/** The IAP listener's results, the app's own listener still called. */
	private void watchPayResults() {
		// Wrapping rather than replacing keeps the app's own handling of each result running while
		// results records it as "code msg".
		final RSDKListener app = RSDKIAP.getInstance().getListener();
		RSDKIAP.getInstance().setListener(new RSDKListener() {
			@Override
			public void onCallBack(int code, String msg) {
				results.add(code + " " + msg);
				app.onCallBack(code, msg);
			}
		});
	}

	@Test
	public void purchaseShowsTheOrderOnThePayScreenAndStaysUnpaid() throws Exception {
		loginWithRole();
		service.purchase(gems(), null);
		Intent pay = screen("com.efun.sdk.PAY");
		assertEquals("gem60", pay.getStringExtra("productId"));
		assertEquals("4.99", pay.getStringExtra("payMoney"));
		assertEquals("4242", pay.getStringExtra("userId"));
		assertEquals("r1", pay.getStringExtra("roleId"));
		assertEquals("Ann", pay.getStringExtra("roleName"));
		assertEquals("s1", pay.getStringExtra("serverCode"));
		assertEquals("android_3th", pay.getStringExtra("remark"));
		// An OK answer with no extras is no paid order: no completed_pay event is logged.
		answer(pay, Activity.RESULT_OK, new Intent());
		assertFalse(logs("AnalyticsEfun").contains("eventId = completed_pay"));
		HashMap<String, String> noExt = new HashMap<String, String>();
		noExt.put("Product_Price", "0.99");
		// The pay screen opening again shows the first answer cleared the in-progress flag; a map
		// without a product id gives an empty productId.
		RSDKIAP.getInstance().payForProduct("600030", noExt);
		assertEquals("", screen("com.efun.sdk.PAY").getStringExtra("productId"));
	}

	@Test
	public void loggedOutUserLogsInFirstThenPays() throws Exception {
		loginWithRole();
		service.logout(null, null);
		screen("com.efun.sdk.SETTING");
		watchPayResults();
		service.purchase(gems(), null);
		// When logged out, purchase opens the login screen first. The empty sign is refused, so
		// the IAP listener gets 1 and no pay screen follows.
		answer(screen("com.efun.sdk.LOGIN"), Activity.RESULT_OK, new Intent().putExtra("code", "1000")
				.putExtra("userId", 4242L).putExtra("sign", ""));
		assertEquals("1 Login failed", awaitResult("1"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		service.purchase(gems(), null);
		answer(screen("com.efun.sdk.LOGIN"), Activity.RESULT_OK, new Intent().putExtra("code", "1000")
				.putExtra("userId", 4242L).putExtra("sign", "efun-sign"));
		// The pay screen starts only after the server exchange, so the loop peeks without
		// consuming for up to about 5 seconds.
		for (int i = 0; i < 500 && null == shadowOf(activity).peekNextStartedActivity(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertEquals("gem60", screen("com.efun.sdk.PAY").getStringExtra("productId"));
	}

	@Test
	public void noNetworkAndAPaymentInProgressStopThePurchase() throws Exception {
		loginWithRole();
		watchPayResults();
		service.purchase(gems(), null);
		// The second purchase comes while the first holds the in-progress flag, so it gets 7 and
		// only one pay screen opens.
		service.purchase(gems(), null);
		assertEquals("7 payment is in progress", awaitResult("7"));
		screen("com.efun.sdk.PAY");
		assertNull(shadowOf(activity).getNextStartedActivity());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network the purchase stops with 3 before any screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		service.purchase(gems(), null);
		assertEquals("3 Network not available!", awaitResult("3"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Exactly the 7 and the 3: neither refusal added another result.
		assertTrue(results.size() == 2);
	}
}
