// Stand-in for the Facebook SDK's FacebookSdk: initialisation is only logged (not the real SDK).
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    private FacebookSdk() {
    }

    /**
     * Only logs, and reads no app id.
     */
    public static void sdkInitialize(Context context) {
        Log.d(TAG, "sdkInitialize " + context.getPackageName());
    }
}
