/*
 * Base of a platform adapter: a subclass fills the activity and listeners, and the game drives
 * login, purchase, social and lifecycle work through the abstract methods. Lifecycle hooks default
 * to doing nothing and returning "", while the exit pair defaults to finishing the activity. The
 * two format methods build the JSON objects the game reads.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Intent;

import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one service the game talks to. A platform fills in the abstract calls; the lifecycle and
 * exit defaults here are what a platform calls through super.
 */
public abstract class PlatformService {
	/**
	 * Not set in this class; getCurrentActivity returns it as is and onExit calls finish on it, so
	 * both depend on a subclass having set it.
	 */
	protected Activity parent;
	/**
	 * GameAPI.send falls back to this listener when a response comes without one.
	 */
	protected ActionListener initListener;
	protected ActionListener loginListener;

	public abstract void setup(Activity parent, ActionListener initListener);

	public abstract String getPlatformPrefix();

	public abstract String login(JSONObject parms, ActionListener loginListener);

	public abstract String logout(JSONObject parms, ActionListener logoutListener);

	public abstract String purchase(StoreItem item, ActionListener payListener);

	public abstract void destroy();

	public abstract String getPlatformCustomChannelId();

	public abstract String getRayUserLvUp(JSONObject parms);

	public abstract String forceUpdateApp(JSONObject parms, ActionListener forceUpdate);

	public abstract void getFriend(JSONObject parms);

	public abstract void getMyInfo(JSONObject parms);

	public abstract String postFeed(JSONObject parms, ActionListener feedListener);

	public abstract String inviteFriend(JSONObject parms, ActionListener inviteListener);

	public abstract String bindAccount(JSONObject parms, ActionListener bindListener);

	public abstract String contactGM(JSONObject parms, ActionListener contactGMListener);

	public abstract String showCustomPanel(JSONObject parms, ActionListener customPanelListener);

	public abstract String customAction(JSONObject parms, ActionListener cusAction);

	public abstract String getLoadEnd(JSONObject parms);

	public Activity getCurrentActivity() {
		return parent;
	}

	public String onGameStart() {
		return "";
	}

	public String onGameResume() {
		return "";
	}

	public String onGamePause() {
		return "";
	}

	public String onGameStop() {
		return "";
	}

	public String onGameNewIntent(Intent intent) {
		return "";
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/** Ends the game. */
	public String onExit(JSONObject parms, ActionListener exitListener) {
		parent.finish();
		return "";
	}

	/** Back pressed: an exit request. */
	public String onExitDown(JSONObject parms, ActionListener exitDownListener) {
		// Delegates through the overridable onExit, so a subclass overriding only onExit also
		// changes what back does.
		return onExit(parms, exitDownListener);
	}

	public String gameLoginCallback(JSONObject parms) {
		return "";
	}

	public String getRayNoviceGuideEnd() {
		return "";
	}

	/** The login data the game reads. */
	public JSONObject formatDataLoginData(String token, String pid, String userName, String nickName, String sign,
			String userType, int isGuest, String prefix, String fbUserId, String email, String inviterUserId) {
		JSONObject data = new JSONObject();
		try {
			// A null argument leaves its key out, since put with a null value removes the key
			// instead of storing null.
			data.put("token", token);
			data.put("pid", pid);
			data.put("username", userName);
			data.put("nickname", nickName);
			data.put("sign", sign);
			data.put("usertype", userType);
			// Stored as a JSON number, unlike the other fields, which are strings.
			data.put("isguest", isGuest);
			data.put("prefix", prefix);
			data.put("fbuserid", fbUserId);
			data.put("email", email);
			data.put("inviteruserid", inviterUserId);
		} catch (JSONException e) {
			// A failure is only printed; the returned object then holds the keys put before it.
			e.printStackTrace();
		}
		return data;
	}

	/** A result as the game reads it: its code, and its data when there is any. */
	public JSONObject formatCppData(int code, JSONObject data) {
		JSONObject result = new JSONObject();
		try {
			result.put("code", code);
			// putOpt skips a null data, so code 0 with no data gives {"code":0} without a data
			// key.
			result.putOpt("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
