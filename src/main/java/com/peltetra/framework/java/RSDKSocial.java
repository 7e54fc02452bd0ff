/*
 * Sends social calls to every loaded social plugin instead of choosing one by id. callFunction
 * dispatches by method name through invoke, with no argument or one RSDKParam. inviteFriend calls
 * the interface method directly and passes the HashMap unconverted, unlike RSDKShare, which
 * converts it. With no plugins loaded, every call does nothing.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceSocial;

import java.util.HashMap;

/**
 * Social calls go to every loaded social plugin; plugins without the method are skipped.
 */
public class RSDKSocial extends PluginManager<InterfaceSocial> {
    private static final RSDKSocial sInstance = new RSDKSocial();

    public static RSDKSocial getInstance() {
        return sInstance;
    }

    public void callFunction(String functionName) {
        for (InterfaceSocial plugin : mPlugins) {
            invoke(plugin, functionName, null);
        }
    }

    public void callFunction(String functionName, RSDKParam param) {
        for (InterfaceSocial plugin : mPlugins) {
            invoke(plugin, functionName, param);
        }
    }

    public void inviteFriend(HashMap<String, String> inviteInfo) {
        for (InterfaceSocial plugin : mPlugins) {
            plugin.inviteFriend(inviteInfo);
        }
    }
}
