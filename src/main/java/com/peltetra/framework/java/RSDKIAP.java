/*
 * Routes payments to the IAP plugin chosen by id and keeps one in-progress flag, so a second
 * payForProduct is refused while a payment runs. payForProduct sets the flag before it hands the
 * order, converted with toHashtable, to the plugin. resetPayState or removeAllPlugins clear the
 * flag. Until then every further request is answered with code 7 and reaches no plugin.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.IAPWrapper;
import com.peltetra.framework.InterfaceIAP;

import java.util.HashMap;

public class RSDKIAP extends PluginManager<InterfaceIAP> {
    /** Told to the IAP listener when a payment is asked for while one is in progress. */
    private static final int PAY_IN_PROGRESS = 7;
    private static final RSDKIAP sInstance = new RSDKIAP();
    private boolean mPaying = false;

    public static RSDKIAP getInstance() {
        return sInstance;
    }

    public void setDebugMode(boolean debug) {
        for (InterfaceIAP plugin : mPlugins) {
            plugin.setDebugMode(debug);
        }
    }

    /**
     * While a payment is in progress no new one starts and the listener gets code 7 (posted like
     * every result). Otherwise, with a plugin of that id, the payment is marked in progress and
     * handed to the plugin; resetPayState clears the mark.
     */
    public void payForProduct(String pluginId, HashMap<String, String> productInfo) {
        // The plugin is looked up before the flag is checked, so the refusal is reported with
        // whatever findPlugin gave, null included for an unknown id.
        InterfaceIAP plugin = findPlugin(pluginId);
        if (mPaying) {
            IAPWrapper.onPayResult(plugin, PAY_IN_PROGRESS, "payment is in progress");
            return;
        }
        if (plugin != null) {
            mPaying = true;
            plugin.payForProduct(toHashtable(productInfo));
        }
    }

    public void resetPayState() {
        mPaying = false;
    }

    @Override
    void removeAllPlugins() {
        super.removeAllPlugins();
        mPaying = false;
    }
}
