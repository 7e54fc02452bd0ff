/*
 * Builds the plugin system from the manifest: initPluginSystem empties all five managers, refills
 * the shared developer info from meta-data and the arguments, then creates each class named in
 * rsdk_plugins by reflection. A plugin is registered with every manager whose interface it
 * implements. Failures to read meta-data or load a class are logged and loading goes on.
 */
package com.peltetra.framework.java;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.peltetra.framework.InterfaceAnalytics;
import com.peltetra.framework.InterfaceIAP;
import com.peltetra.framework.InterfaceShare;
import com.peltetra.framework.InterfaceSocial;
import com.peltetra.framework.InterfaceUser;
import com.peltetra.framework.Wrapper;

import java.util.Hashtable;

/**
 * Loads the plugins. The application meta-data "rsdk_plugins" lists the plugin classes,
 * comma-separated, in load order.
 */
public class RSDK {
    private static final String TAG = "RSDK";
    private static final String META_PLUGINS = "rsdk_plugins";
    private static final RSDK sInstance = new RSDK();

    public static RSDK getInstance() {
        return sInstance;
    }

    /**
     * Fills the developer info with every application meta-data entry (as String) and the four
     * arguments (keys appKey, appSecret, privateKey, oauthLoginServer; they win over meta-data of
     * the same name), then builds each listed plugin with its (Context) constructor, passing the
     * activity, and hands it to the manager of its type. Plugins loaded before are unloaded first.
     */
    public void initPluginSystem(Activity activity, String appKey, String appSecret,
            String privateKey, String oauthLoginServer) {
        // Clearing first means a second call replaces the plugin set instead of adding duplicates.
        release();
        Bundle meta = null;
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            meta = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no application info", e);
        }

        Hashtable<String, String> info = Wrapper.getDeveloperInfo();
        // The shared table is cleared, so keys from an earlier call that are gone now do not
        // linger.
        info.clear();
        if (meta != null) {
            for (String key : meta.keySet()) {
                Object value = meta.get(key);
                // Non-string meta-data such as an integer 5 is stored as its toString, "5".
                if (value != null) {
                    info.put(key, value.toString());
                }
            }
        }
        // A null argument leaves any meta-data value of that name in place.
        putIfNotNull(info, "appKey", appKey);
        putIfNotNull(info, "appSecret", appSecret);
        putIfNotNull(info, "privateKey", privateKey);
        putIfNotNull(info, "oauthLoginServer", oauthLoginServer);

        String plugins = info.get(META_PLUGINS);
        // Without the entry nothing loads, but the developer info stays filled.
        if (plugins == null) {
            Log.e(TAG, "no " + META_PLUGINS + " meta-data: no plugin loaded");
            return;
        }
        // Example: " com.a.UserPlugin, ,com.b.PayPlugin" yields two names after trimming, the
        // blank one skipped.
        for (String name : plugins.split(",")) {
            name = name.trim();
            if (name.length() == 0) {
                continue;
            }
            Object plugin;
            try {
                // Needs a public constructor taking a Context; a missing class, a missing
                // constructor or a throwing constructor is logged and that name skipped.
                plugin = Class.forName(name).getConstructor(Context.class).newInstance(activity);
            } catch (Exception e) {
                Log.e(TAG, "plugin " + name + " not loaded", e);
                continue;
            }
            // Separate if tests, not else-if, so a plugin implementing several interfaces goes
            // into each matching manager under the id it reports.
            if (plugin instanceof InterfaceUser) {
                InterfaceUser p = (InterfaceUser) plugin;
                RSDKUser.getInstance().addPlugin(p.getPluginId(), p);
            }
            if (plugin instanceof InterfaceIAP) {
                InterfaceIAP p = (InterfaceIAP) plugin;
                RSDKIAP.getInstance().addPlugin(p.getPluginId(), p);
            }
            if (plugin instanceof InterfaceAnalytics) {
                InterfaceAnalytics p = (InterfaceAnalytics) plugin;
                RSDKAnalytics.getInstance().addPlugin(p.getPluginId(), p);
            }
            if (plugin instanceof InterfaceShare) {
                InterfaceShare p = (InterfaceShare) plugin;
                RSDKShare.getInstance().addPlugin(p.getPluginId(), p);
            }
            if (plugin instanceof InterfaceSocial) {
                InterfaceSocial p = (InterfaceSocial) plugin;
                RSDKSocial.getInstance().addPlugin(p.getPluginId(), p);
            }
        }
    }

    /**
     * Unloads all plugins from the managers; listeners stay.
     */
    public void release() {
        RSDKUser.getInstance().removeAllPlugins();
        RSDKIAP.getInstance().removeAllPlugins();
        RSDKAnalytics.getInstance().removeAllPlugins();
        RSDKShare.getInstance().removeAllPlugins();
        RSDKSocial.getInstance().removeAllPlugins();
    }

    private static void putIfNotNull(Hashtable<String, String> info, String key, String value) {
        if (value != null) {
            info.put(key, value);
        }
    }
}
