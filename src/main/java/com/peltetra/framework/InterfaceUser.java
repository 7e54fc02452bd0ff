/*
 * Login plugin contract: starting a login, reading the logged-in user's id, prefix and type, and
 * receiving the game's user info.
 */
package com.peltetra.framework;

public interface InterfaceUser {
    String getPluginId();

    boolean isSupportFunction(String functionName);

    void setDebugMode(boolean debug);

    void login();

    String getUserID();

    String getUserIDPrefix();

    String getLoginUserType();

    void setGameUserInfo(GameUserInfo userInfo);
}
