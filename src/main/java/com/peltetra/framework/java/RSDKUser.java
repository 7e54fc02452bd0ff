/*
 * Fronts the login plugins. Most methods look a plugin up by id with findPlugin and, when there is
 * none, do nothing or return null or false instead of failing. setDebugMode reaches every loaded
 * plugin. setGameUserInfo is static and goes through the single instance. callFunction and
 * callStringFunction dispatch by method name through invoke.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.InterfaceUser;

public class RSDKUser extends PluginManager<InterfaceUser> {
    private static final RSDKUser sInstance = new RSDKUser();

    public static RSDKUser getInstance() {
        return sInstance;
    }

    /**
     * zone and ext are not used: the plugin's login() takes no argument.
     */
    public void login(String pluginId, String zone, String ext) {
        InterfaceUser plugin = findPlugin(pluginId);
        if (plugin != null) {
            plugin.login();
        }
    }

    public void setDebugMode(boolean debug) {
        for (InterfaceUser plugin : mPlugins) {
            plugin.setDebugMode(debug);
        }
    }

    public String getUserID(String pluginId) {
        InterfaceUser plugin = findPlugin(pluginId);
        // Null covers both an unknown id and a plugin that itself returns null; callers can't tell
        // the two apart.
        return plugin == null ? null : plugin.getUserID();
    }

    public String getUserIDPrefix(String pluginId) {
        InterfaceUser plugin = findPlugin(pluginId);
        return plugin == null ? null : plugin.getUserIDPrefix();
    }

    public String getLoginUserType(String pluginId) {
        InterfaceUser plugin = findPlugin(pluginId);
        return plugin == null ? null : plugin.getLoginUserType();
    }

    public static void setGameUserInfo(String pluginId, GameUserInfo info) {
        InterfaceUser plugin = sInstance.findPlugin(pluginId);
        if (plugin != null) {
            plugin.setGameUserInfo(info);
        }
    }

    public boolean isFunctionSupported(String pluginId, String functionName) {
        InterfaceUser plugin = findPlugin(pluginId);
        // && short-circuits, so an unknown id gives false without calling the plugin.
        return plugin != null && plugin.isSupportFunction(functionName);
    }

    public void callFunction(String pluginId, String functionName) {
        invoke(findPlugin(pluginId), functionName, null);
    }

    public void callFunction(String pluginId, String functionName, RSDKParam param) {
        invoke(findPlugin(pluginId), functionName, param);
    }

    public String callStringFunction(String pluginId, String functionName) {
        Object result = invoke(findPlugin(pluginId), functionName, null);
        // A null result gives null rather than the text "null"; any other result gives its
        // toString text.
        return result == null ? null : result.toString();
    }
}
