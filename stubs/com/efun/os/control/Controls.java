// Stand-in for the Efun SDK's UI controls (not the real SDK): setTextViewColor is only logged.
package com.efun.os.control;

import android.util.Log;

public class Controls {
	private static final Controls sInstance = new Controls();

	public static Controls instance() {
		return sInstance;
	}

	public void setTextViewColor(boolean color) {
		Log.d("Controls", "setTextViewColor " + color);
	}
}
