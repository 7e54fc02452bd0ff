/*
 * Plain holder of the game's user and role values, all public String fields with no checks, passed
 * to InterfaceUser.setGameUserInfo.
 */
package com.peltetra.framework;

/**
 * The game's user and role, handed to the login plugin.
 */
public class GameUserInfo {
    public String platformUserID;
    public String isPayUser;
    public String gameUserID;
    public String zoneID;
    public String gameUserName;
    public String zoneName;
    public String backday;
    public String inGuide;
    public String isNew;
    public String level;
    public String logType;
    public String extData;
}
