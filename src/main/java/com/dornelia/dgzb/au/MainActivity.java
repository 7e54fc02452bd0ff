/*
 * Host activity wiring the game to the platform service: onCreate registers the service with
 * GameAPI before setup, so responses during setup already find it, and each lifecycle callback
 * calls super first, then forwards to the service.
 */
package com.dornelia.dgzb.au;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyverex.androidrsdk.AndroidRSDKService;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;

/**
 * The start. It sets up the platform service with the game's listener and hands it the activity's
 * lifecycle, results, focus, back and destroy.
 */
public class MainActivity extends Activity {
	final AndroidRSDKService service = new AndroidRSDKService();

	// The game's listener: it prints each response, code and data.
	private final ActionListener gameListener = new ActionListener() {
		@Override
		public void onActionResult(int code, String data) {
			Log.i("Game", code + " " + data);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameAPI.init(service);
		service.setup(this, gameListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		service.onGameStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		service.onGameResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		service.onGamePause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		service.onGameStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		service.onGameNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		service.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		service.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back does nothing by itself; the service's
		// onExitDown decides, with both arguments null.
		service.onExitDown(null, null);
	}

	@Override
	protected void onDestroy() {
		// The service is destroyed before super.onDestroy, while the activity is still alive.
		service.destroy();
		super.onDestroy();
	}
}
