/*
 * Static bridge from the platform code back to the game: init stores the service once, and every
 * response method funnels into send, which picks the listener and passes the code with non-null
 * text.
 */
package com.cyverex.gameapi;

import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;

import org.json.JSONObject;

/**
 * The way back to the game. A response goes to the listener passed with it, else to the game's
 * listener that the start gave the service in setup.
 */
public class GameAPI {
	/**
	 * Set only by init; every method below reads it, so init must run before any of them.
	 */
	private static PlatformService service;

	/** Called by the start before setup. */
	public static void init(PlatformService platformService) {
		service = platformService;
	}

	/** The application's meta-data of that name, or null. */
	public static String getConfigData(String name) {
		return RayMetaUtil.getMetaValue(service.getCurrentActivity(), name, "string");
	}

	public static void outputResponse(int code, JSONObject data, ActionListener listener) {
		send(code, null == data ? "" : data.toString(), listener);
	}

	public static void outputResponse(int code, String data) {
		send(code, data, null);
	}

	public static void apiResponse(int code, String data) {
		send(code, data, null);
	}

	public static void apiResponseToGame(int code, String data) {
		send(code, data, null);
	}

	private static void send(int code, String data, ActionListener listener) {
		if (null == listener) {
			// A response without its own listener falls back to the service's init listener; if
			// that is also null the response goes nowhere.
			listener = service.initListener;
		}
		if (null != listener) {
			listener.onActionResult(code, null == data ? "" : data);
		}
	}
}
