/*
 * Base of the app's Robolectric tests. Before each test it starts the local StandInServer, sends
 * HTTP through it as a proxy, builds MainActivity and idles the main looper; afterwards it stops
 * the server. Tests call AndroidRSDKService as the game would, answer the screens the app starts,
 * and read the game's replies from log lines under tag Game. The await helpers alternate idling
 * and short sleeps until the expected line shows up.
 */
package com.dornelia.dgzb.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyverex.androidrsdk.AndroidRSDKService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * Launches the start activity with the stand-in server up, as a fresh app process each test, and
 * plays the game and the user.
 */
@RunWith(AppCase.FreshProcess.class)
public abstract class AppCase {
	/** A sandbox of its own for each test: the app's static state starts anew, as in a new process. */
	public static class FreshProcess extends RobolectricTestRunner {
		public FreshProcess(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The package "process.<class>.<method>" only makes each test's configuration differ;
			// Robolectric reuses a sandbox only for equal configurations, so every test gets its
			// own class loader.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.addInstrumentedPackage("process." + method.getDeclaringClass().getName() + "." + method.getName())
					.build();
		}
	}

	StandInServer server;
	ActivityController<MainActivity> controller;
	MainActivity activity;
	AndroidRSDKService service;
	final List<String> results = new ArrayList<String>();

	@Before
	public void launch() {
		server = StandInServer.start(0, "stubs/standin/graph.json", 2);
		// The standard http.proxyHost and http.proxyPort properties route the app's HTTP calls to
		// the local server. The port is read back from the server rather than fixed.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// setup() runs the activity through create, start, resume and visible, so startup, plugin
		// loading included, is done before any test body.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		service = activity.service;
		idle();
	}

	@After
	public void stop() {
		server.stop();
	}

	void idle() {
		// Runs only tasks that are due now; delayed ones, such as the ads shown 3 seconds after
		// init, need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the game's listener received, "code data" each. */
	List<String> game() {
		return logs("Game");
	}

	List<String> logs(String tag) {
		List<String> got = new ArrayList<String>();
		// ShadowLog keeps every line for the whole test, so earlier lines stay here unless the
		// test calls ShadowLog.clear(), as several do before they await a code again.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			got.add(item.msg);
		}
		return got;
	}

	/** Runs the main looper until the game gets that code, and returns its data. */
	String awaitGame(int code) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			for (String got : game()) {
				// Code plus a space is matched as a prefix, so 13 never matches 130. The first
				// match wins, and its text after the first space is returned: "13 {"code":1}"
				// gives {"code":1}.
				if (got.startsWith(code + " ")) {
					return got.substring(got.indexOf(' ') + 1);
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the game got no " + code + ": " + game());
	}

	/** Runs the main looper until a test listener has a result starting with that prefix. */
	String awaitResult(String prefix) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			for (String got : results) {
				if (got.startsWith(prefix)) {
					return got;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no result " + prefix + ": " + results);
	}

	/** The screen the app started last; it must be the one named. */
	Intent screen(String action) {
		idle();
		// getNextStartedActivity consumes the intent it returns, so a later null check shows
		// whether any other screen was started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue("no screen " + action, intent != null);
		assertEquals(action, intent.getAction());
		return intent;
	}

	/** The user answers a screen; the result comes back through the activity. */
	void answer(Intent screen, int resultCode, Intent data) {
		shadowOf(activity).receiveResult(screen, resultCode, data);
		idle();
	}

	/** The game reports its role, as it does after login. */
	void role(String isNew) throws Exception {
		// pid 4242 matches the userId the login helper answers with. isnew "1" marks a new role
		// and "0" an existing one, as RoleTest's registration and login events show.
		service.gameLoginCallback(new JSONObject("{\"pid\":\"4242\",\"gameid\":\"r1\",\"username\":\"Ann\","
				+ "\"userlv\":\"3\",\"zoneid\":\"s1\",\"zonename\":\"Zone 1\",\"isnew\":\"" + isNew + "\"}"));
	}

	/** The game asks for login and the user signs in to Efun; the game gets 13. */
	String login(String fbId) throws Exception {
		service.login(new JSONObject(), null);
		Intent data = new Intent().putExtra("code", "1000").putExtra("userId", 4242L).putExtra("sign", "efun-sign")
				.putExtra("timestamp", 1700000000L);
		// With an fbId the login counts as a Facebook user: the game gets usertype 2 and this id
		// as fbuserid.
		if (fbId != null) {
			data.putExtra("fbId", fbId);
		}
		answer(screen("com.efun.sdk.LOGIN"), Activity.RESULT_OK, data);
		return awaitGame(13);
	}
}
