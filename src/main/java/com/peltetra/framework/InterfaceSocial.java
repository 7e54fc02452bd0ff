/*
 * Social plugin contract; inviteFriend takes the invite as a map and returns text.
 */
package com.peltetra.framework;

import java.util.Map;

public interface InterfaceSocial {
    String getPluginId();

    boolean isSupportFunction(String functionName);

    String inviteFriend(Map<String, String> inviteInfo);
}
