/*
 * Checks startup and app-wide behaviour: which plugins load, the startup code and analytics event,
 * delayed ads, custom actions, forced update, the back key, lifecycle forwarding, destroy and
 * configuration change, and calls naming plugins the app lacks.
 */
package com.dornelia.dgzb.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.peltetra.framework.EfunWrapper;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKShare;
import com.peltetra.framework.java.RSDKSocial;
import com.peltetra.framework.java.RSDKUser;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class StartTest extends AppCase {
	@Test
	public void startLoadsPluginsTellsTheGameAndShowsAdsLater() {
		// Every manager loaded the single plugin 600030, the id other tests pass to payForProduct
		// and share.
		for (String ids : new String[] { RSDKUser.getInstance().getPluginId().toString(),
				RSDKIAP.getInstance().getPluginId().toString(), RSDKAnalytics.getInstance().getPluginId().toString(),
				RSDKShare.getInstance().getPluginId().toString(), RSDKSocial.getInstance().getPluginId().toString() }) {
			assertEquals("[600030]", ids);
		}
		// Right after launch the game has exactly code 19, with empty data.
		assertEquals("[19 ]", game().toString());
		assertTrue(logs("AnalyticsEfun").contains("eventId = activated_app"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The ads screen is scheduled 3 seconds after init, so it appears only once the clock is
		// advanced.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		screen("com.efun.sdk.ADS");
	}

	@Test
	public void customActionsPrefixAndChannel() throws Exception {
		JSONObject currency = new JSONObject("{\"parms\":{\"type\":\"1\"}}");
		// Type 1 gives "" before login and the currency code after it; other or missing types
		// always give "".
		assertEquals("", service.customAction(currency, null));
		login(null);
		// USD under the default locale; the en-rAU test gets AUD.
		assertEquals("USD", service.customAction(currency, null));
		assertEquals("", service.customAction(new JSONObject("{\"parms\":{\"type\":\"2\"}}"), null));
		assertEquals("", service.customAction(new JSONObject(), null));
		assertEquals("dgzb_au", service.getPlatformPrefix());
		assertEquals("", service.getPlatformCustomChannelId());
	}

	@Test
	@Config(qualifiers = "en-rAU")
	public void australiaGetsAnIsoCurrencyCode() throws Exception {
		login(null);
		assertEquals("AUD", service.customAction(new JSONObject("{\"parms\":{\"type\":\"1\"}}"), null));
	}

	@Test
	public void forceUpdateOpensTheUrl() throws Exception {
		service.forceUpdateApp(new JSONObject().put("updateUrl", "http://store.example/app"), null);
		Intent view = screen(Intent.ACTION_VIEW);
		assertEquals(Uri.parse("http://store.example/app"), view.getData());
	}

	@Test
	public void backEndsTheGame() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesEfunAndFacebook() {
		// Pause, stop, restart and resume deactivate once and activate twice, setup's activation
		// included.
		controller.pause().stop().restart().resume();
		assertTrue(logs("AppEventsLogger").contains("deactivateApp com.dornelia.dgzb.au"));
		assertTrue(logs("EfunSDK").contains("onStop " + activity));
		assertEquals(2, logs("AppEventsLogger").stream().filter(l -> l.startsWith("activateApp")).count());
	}

	@Test
	public void destroyReleasesThePluginsAndAConfigurationChangeFlagsReinit() throws Exception {
		login(null);
		activity.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		idle();
		assertTrue(EfunWrapper.isConfigChange);
		controller.pause().stop().destroy();
		assertTrue(logs("EfunSDK").contains("onDestroy " + activity));
		// Destroying the activity unloads the plugins, leaving RSDKUser with no plugin ids.
		assertEquals("[]", RSDKUser.getInstance().getPluginId().toString());
	}

	@Test
	public void callsForPluginsTheAppDoesNotCarryDoNothing() throws Exception {
		// 300008 is not the loaded plugin, so this share does nothing.
		service.postFeed(new JSONObject().put("share_pluginid", "300008"), null);
		service.showCustomPanel(new JSONObject().put("parms", "{\"type\":\"1\"}"), null);
		// Before login and role, contactGM and logout start nothing.
		service.contactGM(null, null);
		service.logout(null, null);
		assertEquals("", service.onExit(null, null));
		// After a Facebook-user login, logout opens only the settings screen and nothing else.
		login("fb-9");
		service.logout(null, null);
		screen("com.efun.sdk.SETTING");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
