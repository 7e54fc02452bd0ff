/*
 * Callback pair for one HTTP request: response text on success, onError otherwise.
 */
package com.peltetra.Util;

/**
 * Answer of an HTTP request made for a plugin; both calls arrive on the main thread.
 */
public interface SdkHttpListener {
    void onResponse(String data);

    void onError();
}
