/*
 * Holds the one developer-info table every plugin shares; getDeveloperInfo hands out that live
 * table, not a copy, so changes show everywhere.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * Developer info shared by all plugins; RSDK.initPluginSystem fills it before the plugins are
 * built.
 */
public class Wrapper {
    private static final Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();

    public static Hashtable<String, String> getDeveloperInfo() {
        return sDeveloperInfo;
    }
}
