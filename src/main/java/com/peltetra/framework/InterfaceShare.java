/*
 * Share plugin contract; share takes its content as string pairs.
 */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceShare {
    String getPluginId();

    boolean isSupportFunction(String functionName);

    void share(Hashtable<String, String> shareInfo);
}
