/*
 * Forwards share requests to the share plugin with the given id, converting the map with
 * toHashtable first. When findPlugin gives null, share does nothing, while callFunction passes the
 * possibly null plugin straight to invoke with no argument.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceShare;

import java.util.HashMap;

public class RSDKShare extends PluginManager<InterfaceShare> {
    private static final RSDKShare sInstance = new RSDKShare();

    public static RSDKShare getInstance() {
        return sInstance;
    }

    public void share(String pluginId, HashMap<String, String> shareInfo) {
        InterfaceShare plugin = findPlugin(pluginId);
        if (plugin != null) {
            plugin.share(toHashtable(shareInfo));
        }
    }

    public void callFunction(String pluginId, String functionName) {
        invoke(findPlugin(pluginId), functionName, null);
    }
}
