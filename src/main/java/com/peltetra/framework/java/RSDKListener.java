/*
 * Receives a numeric result code and its message from a plugin manager.
 */
package com.peltetra.framework.java;

public interface RSDKListener {
    void onCallBack(int code, String msg);
}
