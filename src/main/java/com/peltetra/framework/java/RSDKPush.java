/*
 * Keeps a listener on its single instance but loads nothing, so setAlias, static and empty, has no
 * effect, and nothing in this class calls the stored listener.
 */
package com.peltetra.framework.java;

/**
 * Push manager. This app loads no push plugin, so there is nothing to set an alias on.
 */
public class RSDKPush {
    private static final RSDKPush sInstance = new RSDKPush();
    private RSDKListener mListener;

    public static RSDKPush getInstance() {
        return sInstance;
    }

    public void setListener(RSDKListener listener) {
        mListener = listener;
    }

    /**
     * Finds no push plugin and does nothing.
     */
    public static void setAlias(String alias) {
    }
}
