/*
 * Returns a share plugin's result to the share manager's listener, always by posting to the main
 * looper, even when already on it.
 */
package com.peltetra.framework;

import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKShare;

public class ShareWrapper {
    /**
     * Posted to the main looper; the share listener set at that moment gets code and msg.
     */
    public static void onShareResult(InterfaceShare plugin, final int code, final String msg) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Fetched when the runnable runs, so the listener in place then is the one called;
                // with none the result is lost.
                RSDKListener listener = RSDKShare.getInstance().getListener();
                if (listener != null) {
                    listener.onCallBack(code, msg);
                }
            }
        });
    }
}
