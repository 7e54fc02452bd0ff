// Stand-in for the Facebook SDK's AppEventsLogger: every call is only logged (not the real SDK).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Every method only logs; Facebook's logger queues events and sends them to its servers.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        Log.d(TAG, "newLogger " + context.getPackageName());
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
        Log.d(TAG, "activateApp " + context.getPackageName());
    }

    public static void deactivateApp(Context context) {
        Log.d(TAG, "deactivateApp " + context.getPackageName());
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "logEvent " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, "logEvent " + eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum) {
        Log.d(TAG, "logEvent " + eventName + " " + valueToSum);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.d(TAG, "logEvent " + eventName + " " + valueToSum + " " + parameters);
    }
}
