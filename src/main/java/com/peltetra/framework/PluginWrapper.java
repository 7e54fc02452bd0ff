/*
 * Static hub between the host activity and the plugins: plugins register activity callbacks into
 * one shared list, and each forwarding method walks that list calling the matching method.
 * runOnMainThread is how the result wrappers and the HTTP code get back to the main thread.
 */
package com.peltetra.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Main-thread posting and activity event forwarding for the plugins. Every callback given to
 * setActivityCallback is kept and gets each forwarded event, in registration order.
 */
public class PluginWrapper {
    /**
     * Only setActivityCallback changes it, by appending; the same callback added twice is called
     * twice per event.
     */
    private static final ArrayList<IActivityCallback> sCallbacks = new ArrayList<IActivityCallback>();

    /**
     * Always posted to the main looper, also when called on the main thread, so the runnable
     * runs after the current call has returned.
     */
    public static void runOnMainThread(Runnable r) {
        // Each call makes its own Handler on the main looper; posts from one thread still run in
        // the order they were made.
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void setActivityCallback(IActivityCallback callback) {
        sCallbacks.add(callback);
    }

    public static void onStart() {
        // Runs on the caller's thread; a callback that throws stops the loop, so later callbacks
        // miss that event.
        for (IActivityCallback c : sCallbacks) {
            c.onStart();
        }
    }

    public static void onResume() {
        for (IActivityCallback c : sCallbacks) {
            c.onResume();
        }
    }

    public static void onPause() {
        for (IActivityCallback c : sCallbacks) {
            c.onPause();
        }
    }

    public static void onStop() {
        for (IActivityCallback c : sCallbacks) {
            c.onStop();
        }
    }

    public static void onNewIntent(Intent intent) {
        for (IActivityCallback c : sCallbacks) {
            c.onNewIntent(intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback c : sCallbacks) {
            c.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        for (IActivityCallback c : sCallbacks) {
            c.onWindowFocusChanged(hasFocus);
        }
    }

    public static void onBackPressed() {
        for (IActivityCallback c : sCallbacks) {
            c.onBackPressed();
        }
    }
}
