/*
 * Read-only view over the game's JSON order: each getter reads one key with org.json's opt
 * methods, so a missing key gives "" (or 0 for the price) instead of throwing. Only the order
 * string is writable.
 */
package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * One purchase as the game orders it, read from the game's JSON order.
 */
public class StoreItem {
	private final JSONObject item;
	/**
	 * Kept apart from the JSON; it stays "" until setOrder is called.
	 */
	private String order = "";

	public StoreItem(JSONObject item) {
		this.item = item;
	}

	public String getID() {
		return item.optString("id");
	}

	public String getName() {
		return item.optString("name");
	}

	public double getTotalPrice() {
		// A missing or non-numeric totalprice gives 0.0.
		return item.optDouble("totalprice", 0);
	}

	public String getZoneID() {
		return item.optString("zoneid");
	}

	public String getGameID() {
		return item.optString("gameid");
	}

	public String getUserName() {
		return item.optString("username");
	}

	public String getGoldNum() {
		return item.optString("goldnum");
	}

	public String getPlatformUID() {
		return item.optString("pid");
	}

	public String getThirdPay() {
		return item.optString("thirdpay");
	}

	public String getCurrency() {
		return item.optString("currency");
	}

	public String getUserLv() {
		return item.optString("userlv");
	}

	public String getUserVIPLv() {
		return item.optString("viplv");
	}

	/** "" when the order names no pay plugin. */
	public String getPayPluginId() {
		return item.optString("pay_pluginid");
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
