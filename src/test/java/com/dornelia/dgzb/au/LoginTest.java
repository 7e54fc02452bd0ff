/*
 * Checks the login path from the game's request through the Efun login screen and the server
 * exchange to the code 13 the game gets. It covers Efun and Facebook users, cancels, a refused
 * sign, an unreachable server, missing plugins and logout through the settings screen.
 */
package com.dornelia.dgzb.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyverex.gameapi.util.StoreItem;
import com.peltetra.framework.EfunWrapper;
import com.peltetra.framework.java.RSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppCase {
	@Test
	public void efunLoginIsExchangedWithTheServerAndReachesTheGame() throws Exception {
		// With no fbId the user counts as an Efun user: usertype 1, an empty fbuserid and the
		// prefix efundgau_.
		JSONObject result = new JSONObject(login(null));
		assertEquals(0, result.getInt("code"));
		JSONObject data = result.getJSONObject("data");
		assertEquals("4242", data.getString("pid"));
		assertEquals("efundgau_", data.getString("prefix"));
		assertEquals("1", data.getString("usertype"));
		assertEquals("", data.getString("fbuserid"));
		assertTrue(EfunWrapper.isLogined());
	}

	@Test
	public void facebookUserLoginCarriesItsFacebookId() throws Exception {
		JSONObject data = new JSONObject(login("fb-9")).getJSONObject("data");
		assertEquals("2", data.getString("usertype"));
		assertEquals("fb-9", data.getString("fbuserid"));
	}

	@Test
	public void cancelAndRefusalReachTheGameOnlyAfterLoadEnd() throws Exception {
		service.login(new JSONObject(), null);
		answer(screen("com.efun.sdk.LOGIN"), Activity.RESULT_CANCELED, null);
		// Before getLoadEnd the cancel yields no 13; the only game line is the 19 from startup.
		assertTrue(game().toString(), game().size() == 1);

		// After getLoadEnd the same cancel reaches the game as code 1.
		service.getLoadEnd(null);
		service.login(new JSONObject(), null);
		answer(screen("com.efun.sdk.LOGIN"), Activity.RESULT_CANCELED, null);
		assertEquals("{\"code\":1}", awaitGame(13));

		// An empty Efun sign is refused by the server.
		ShadowLog.clear();
		// The log was cleared so awaitGame can't return the earlier 13.
		service.login(new JSONObject(), null);
		answer(screen("com.efun.sdk.LOGIN"), Activity.RESULT_OK,
				new Intent().putExtra("code", "1000").putExtra("userId", 7L).putExtra("sign", ""));
		assertEquals("{\"code\":1}", awaitGame(13));
		assertFalse(EfunWrapper.isLogined());

		// The server cannot be reached.
		ShadowLog.clear();
		// With the server stopped the exchange fails, and the game again gets code 1 whatever code
		// the screen's answer carried.
		server.stop();
		service.login(new JSONObject(), null);
		answer(screen("com.efun.sdk.LOGIN"), Activity.RESULT_OK,
				new Intent().putExtra("code", "1006").putExtra("userId", 7L).putExtra("sign", "s"));
		assertEquals("{\"code\":1}", awaitGame(13));
	}

	@Test
	public void withoutOnePluginLoginPurchaseAndShareGiveATip() throws Exception {
		// release() unloads the plugins, so each call finds none and only shows a toast; no screen
		// is started.
		RSDK.getInstance().release();
		service.login(new JSONObject(), null);
		assertEquals("multi login id,but no effective login plugin id", ShadowToast.getTextOfLatestToast());
		service.purchase(new StoreItem(new JSONObject()), null);
		assertEquals("multi payment id,but no effective payment plugin id", ShadowToast.getTextOfLatestToast());
		service.postFeed(new JSONObject(), null);
		assertEquals("multi share id,but no effective login plugin id", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void accountSwitchAnsweredWithLogoutTellsTheGame() throws Exception {
		login(null);
		// While logged in, logout opens the Efun settings screen and clears the logged-in flag
		// before the user answers.
		service.logout(null, null);
		idle();
		assertFalse(EfunWrapper.isLogined());
		answer(screen("com.efun.sdk.SETTING"), Activity.RESULT_OK, new Intent().putExtra("logout", true));
		assertEquals("", awaitGame(9013));
	}
}
