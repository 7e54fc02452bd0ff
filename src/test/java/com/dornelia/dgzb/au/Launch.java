/*
 * Runs the app under Robolectric as a start command rather than a check. ShadowLog.stream sends
 * every log line to standard output. After launch it prints the server port and the plugin ids
 * each manager loaded, then advances the clock past the delayed ads.
 */
package com.dornelia.dgzb.au;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKShare;
import com.peltetra.framework.java.RSDKSocial;
import com.peltetra.framework.java.RSDKUser;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): launches the start activity under Robolectric with the stand-in
 * server up, and prints every log line, the game's responses (tag Game) among them.
 */
public class Launch extends AppCase {
	@Before
	@Override
	public void launch() {
		// Set before super.launch() so that lines logged during startup are printed too.
		ShadowLog.stream = System.out;
		super.launch();
		System.out.println("MainActivity up, stand-in server on 127.0.0.1:" + server.port());
		System.out.println("Plugins: user " + RSDKUser.getInstance().getPluginId() + ", iap "
				+ RSDKIAP.getInstance().getPluginId() + ", analytics " + RSDKAnalytics.getInstance().getPluginId()
				+ ", share " + RSDKShare.getInstance().getPluginId() + ", social " + RSDKSocial.getInstance().getPluginId());
	}

	@Test
	public void run() {
		// The Efun ads come 3 s after init.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// game() holds the Game-tag lines, the startup code 19 among them.
		System.out.println("The game received: " + game());
	}
}
