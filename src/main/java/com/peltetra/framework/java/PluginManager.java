/*
 * Base for the per-type plugin managers: two parallel lists pair each plugin with its id,
 * findPlugin searches ids in load order, and invoke picks a plugin method by name through
 * reflection. toHashtable converts caller maps into the Hashtable form the plugin interfaces take.
 */
package com.peltetra.framework.java;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Shared part of the plugin managers: the loaded plugins with their ids (in load order), the
 * listener, and calls by method name. A null or unknown id finds no plugin.
 */
abstract class PluginManager<T> {
    private static final String TAG = "RSDK";
    /**
     * mIds and mPlugins are parallel: entry i of one belongs to entry i of the other, so they are
     * only changed together.
     */
    private final ArrayList<String> mIds = new ArrayList<String>();
    final ArrayList<T> mPlugins = new ArrayList<T>();
    private RSDKListener mListener;

    void addPlugin(String id, T plugin) {
        mIds.add(id);
        mPlugins.add(plugin);
    }

    void removeAllPlugins() {
        mIds.clear();
        mPlugins.clear();
    }

    T findPlugin(String id) {
        if (id != null) {
            for (int i = 0; i < mIds.size(); i++) {
                // With duplicate ids the earliest added plugin is returned, since the scan stops
                // at the first match.
                if (id.equals(mIds.get(i))) {
                    return mPlugins.get(i);
                }
            }
        }
        return null;
    }

    public void setListener(RSDKListener listener) {
        mListener = listener;
    }

    /**
     * The listener set last, or null; the *Wrapper result calls deliver to it.
     */
    public RSDKListener getListener() {
        return mListener;
    }

    public ArrayList<String> getPluginId() {
        // A copy, so callers cannot change the manager's id list.
        return new ArrayList<String>(mIds);
    }

    /**
     * Calls the plugin's public method of that name: with no argument when param is null, else
     * with the param's String or int. Returns the method's result, or null when there is no
     * plugin or no such method.
     */
    static Object invoke(Object plugin, String name, RSDKParam param) {
        if (plugin == null) {
            return null;
        }
        // getMethods covers public methods, inherited ones included; overloads share a name, so
        // the loop goes on until one matches the param's shape.
        for (Method m : plugin.getClass().getMethods()) {
            if (!m.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            try {
                if (param == null && types.length == 0) {
                    return m.invoke(plugin);
                }
                if (param != null && types.length == 1) {
                    // An int param matches an int or Integer parameter, e.g. an int 3 calls a
                    // one-int overload with 3; a String param matches only a String parameter.
                    if (param.mIsInt && (types[0] == int.class || types[0] == Integer.class)) {
                        return m.invoke(plugin, param.mIntValue);
                    }
                    if (!param.mIsInt && types[0] == String.class) {
                        return m.invoke(plugin, param.mStringValue);
                    }
                }
            } catch (Exception e) {
                // A failure in the call is logged and gives null, so null cannot tell a failed
                // call from a method that returned null.
                Log.e(TAG, "call " + name + " failed", e);
                return null;
            }
        }
        return null;
    }

    /**
     * Hashtable copy of the map for the plugins; entries with a null key or value are left out,
     * since a Hashtable cannot hold them.
     */
    static Hashtable<String, String> toHashtable(Map<String, String> map) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    table.put(e.getKey(), e.getValue());
                }
            }
        }
        return table;
    }
}
