/*
 * Payment plugin contract, found by its getPluginId; payForProduct takes the order as string
 * pairs.
 */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceIAP {
    String getPluginVersion();

    String getSDKVersion();

    String getPluginId();

    String getOrderId();

    void setDebugMode(boolean debug);

    void payForProduct(Hashtable<String, String> info);
}
