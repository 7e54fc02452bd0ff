/*
 * Logs the action of each incoming broadcast and, on a configuration-change broadcast, sets the
 * shared static flag EfunWrapper.isConfigChange to true for other code to read.
 */
package com.peltetra.framework.broadCastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.peltetra.framework.EfunWrapper;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(null != intent) {
            Log.d("MyBroadcastReceiver", intent.getAction());
            // The constant is on the left of equals, so an intent with no action gives false here
            // instead of throwing.
            if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
                // 说明有configration change
                EfunWrapper.isConfigChange = true;


            }
        }
    }

}
