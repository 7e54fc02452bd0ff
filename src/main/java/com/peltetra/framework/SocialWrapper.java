/*
 * Carries a social plugin's result to the social manager's listener through a main-looper post, so
 * it never arrives during the caller's own call.
 */
package com.peltetra.framework;

import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKSocial;

public class SocialWrapper {
    /**
     * Posted to the main looper; the social listener set at that moment gets code and msg.
     */
    public static void onSocialResult(InterfaceSocial plugin, final int code, final String msg) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Resolved only when the post runs; with no listener then, the code and msg go
                // nowhere.
                RSDKListener listener = RSDKSocial.getInstance().getListener();
                if (listener != null) {
                    listener.onCallBack(code, msg);
                }
            }
        });
    }
}
