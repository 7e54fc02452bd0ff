/*
 * Activity events a plugin can receive, each mirroring the Activity callback of the same name and
 * arguments; PluginWrapper calls them on every registered implementation.
 */
package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity events a plugin wants; registered with PluginWrapper.setActivityCallback.
 */
public interface IActivityCallback {
    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void onSaveInstanceState(Bundle outState);
}
