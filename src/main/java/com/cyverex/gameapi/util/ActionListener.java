/*
 * Callback through which every GameAPI response reaches the game as a code and text.
 */
package com.cyverex.gameapi.util;

/**
 * The game's side of a response: the response code and its data as text.
 */
public interface ActionListener {
	void onActionResult(int code, String data);
}
