/*
 * Singleton manager for analytics plugins; logEvent routes one event to the plugin of the given
 * id.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceAnalytics;

import java.util.Map;

public class RSDKAnalytics extends PluginManager<InterfaceAnalytics> {
    private static final RSDKAnalytics sInstance = new RSDKAnalytics();

    public static RSDKAnalytics getInstance() {
        return sInstance;
    }

    public void logEvent(String pluginId, String eventId, Map<String, String> params) {
        InterfaceAnalytics plugin = findPlugin(pluginId);
        if (plugin != null) {
            // Parameters pass through toHashtable, so null keys or values are dropped and a null
            // map sends an empty table.
            plugin.logEvent(eventId, toHashtable(params));
        }
    }
}
