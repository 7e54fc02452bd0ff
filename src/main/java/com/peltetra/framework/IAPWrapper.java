/*
 * Hands a payment plugin's result back to the IAP manager's listener on the main thread.
 */
package com.peltetra.framework;

import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;

public class IAPWrapper {
    /**
     * Posted to the main looper; the IAP listener set at that moment gets code and msg.
     */
    public static void onPayResult(InterfaceIAP plugin, final int code, final String msg) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Read inside the posted runnable, so a listener replaced or cleared before it
                // runs decides who gets the result; null drops it.
                RSDKListener listener = RSDKIAP.getInstance().getListener();
                if (listener != null) {
                    listener.onCallBack(code, msg);
                }
            }
        });
    }
}
