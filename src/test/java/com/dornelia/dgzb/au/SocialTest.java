/*
 * Checks the Facebook features from the game's side. Share, invite, friend list, own profile and
 * binding each open a Facebook screen. The answer, with server data for friends and profile,
 * reaches the game under codes 23, 9017, 26, 29 and 22. Share failures are only logged.
 */
package com.dornelia.dgzb.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.peltetra.framework.java.RSDKShare;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SocialTest extends AppCase {
	/** The user's answer to the Facebook login screen. */
	Intent fbUser() {
		// Facebook id fb-77; binding hands this id back to the game.
		return new Intent().putExtra("userId", "fb-77").putExtra("token", "t");
	}

	JSONObject share() throws Exception {
		return new JSONObject().put("name", "Big win").put("description", "I won").put("link", "http://game.example/")
				.put("picture", "http://game.example/p.jpg").put("callbackHandler", 7);
	}

	@Test
	public void shareReachesTheGame() throws Exception {
		service.postFeed(share(), null);
		// The share's name becomes the screen's title and its link the url; callbackHandler 7
		// comes back with the result.
		Intent screen = screen("com.facebook.SHARE");
		assertEquals("Big win", screen.getStringExtra("title"));
		assertEquals("http://game.example/", screen.getStringExtra("url"));
		answer(screen, Activity.RESULT_OK, new Intent());
		assertEquals("{\"success\":1,\"callbackHandler\":7}", awaitGame(23));
	}

	@Test
	public void shareCancelledOrFailedIsReported() throws Exception {
		service.postFeed(share(), null);
		answer(screen("com.facebook.SHARE"), Activity.RESULT_CANCELED, null);
		// Failures don't reach the game: a cancel is logged under tag "2" as SHARE CANCEL, an
		// error under tag "1" with its text.
		assertTrue(logs("2").contains("SHARE CANCEL"));
		service.postFeed(share(), null);
		answer(screen("com.facebook.SHARE"), Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
		assertTrue(logs("1").contains("denied"));
		HashMap<String, String> notJson = new HashMap<String, String>();
		notJson.put("data", "not json");
		// Data that is not JSON is logged under tag "1" as a share data error; idle() lets that
		// run before the check.
		RSDKShare.getInstance().share("600030", notJson);
		idle();
		assertTrue(logs("1").stream().anyMatch(m -> m.startsWith("share data error")));
	}

	@Test
	public void inviteReachesTheGame() throws Exception {
		service.inviteFriend(new JSONObject().put("message", "hi"), null);
		Intent screen = screen("com.facebook.GAME_REQUEST");
		assertEquals("hi", screen.getStringExtra("message"));
		answer(screen, Activity.RESULT_OK, new Intent());
		// An OK answer with no extras gives result "0" and an empty uid list.
		assertEquals("{\"code\":0,\"data\":{\"result\":\"0\",\"uid\":[]}}", awaitGame(9017));
	}

	@Test
	public void friendsOverAllPagesReachTheGame() throws Exception {
		service.getFriend(new JSONObject().put("fields", "id,name,picture").put("defaultIcon", "http://default.png"));
		answer(screen("com.facebook.LOGIN"), Activity.RESULT_OK, fbUser());
		String u = "http://img.example/u/";
		// Five friends are gathered over all pages. Dana Brook, who has no picture of her own,
		// gets defaultIcon.
		JSONArray expected = new JSONArray()
				.put(friend("Betty Stone", "100002", u + "100002.jpg"))
				.put(friend("Carl Meadow", "100003", u + "100003.png"))
				.put(friend("Dana Brook", "100004", "http://default.png"))
				.put(friend("Evan Hill", "100005", u + "100005.jpg"))
				.put(friend("Fiona Lake", "100006", u + "100006.jpg"));
		assertEquals(expected.toString(), new JSONArray(awaitGame(26)).toString());
		ShadowLog.clear();
		service.getFriend(new JSONObject().put("fields", "id,name,picture"));
		answer(screen("com.facebook.LOGIN"), Activity.RESULT_OK, fbUser());
		// The loop waits until the looper has work again, then stops the server, so later requests
		// fail and the game gets the 2 friends fetched so far.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		server.stop();
		assertEquals(2, new JSONArray(awaitGame(26)).length());
	}

	static JSONObject friend(String name, String id, String picture) throws Exception {
		return new JSONObject().put("name", name).put("id", id).put("picture", picture);
	}

	@Test
	public void myInfoReachesTheGame() throws Exception {
		service.getMyInfo(new JSONObject().put("fields", "id,name,picture"));
		answer(screen("com.facebook.LOGIN"), Activity.RESULT_OK, fbUser());
		// The profile has the same shape as a friend entry: name, id and picture.
		assertEquals(friend("Alan Rivers", "100001", "http://img.example/u/100001.jpg").toString(),
				new JSONObject(awaitGame(29)).toString());
	}

	@Test
	public void bindGivesTheFacebookUserId() throws Exception {
		login(null);
		service.bindAccount(new JSONObject().put("callbackHandler", 7), null);
		answer(screen("com.facebook.LOGIN"), Activity.RESULT_OK, fbUser());
		assertEquals("{\"userid\":\"fb-77\",\"callbackHandler\":7}", awaitGame(22));
		ShadowLog.clear();
		service.bindAccount(new JSONObject().put("callbackHandler", 7), null);
		// The log was cleared for this second bind. It opens no login screen and gives 100001, the
		// id the profile test's user has, instead of fb-77.
		assertEquals("{\"userid\":\"100001\",\"callbackHandler\":7}", awaitGame(22));
	}
}
