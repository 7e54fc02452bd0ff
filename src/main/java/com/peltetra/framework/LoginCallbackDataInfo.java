/*
 * Holder for the four values a successful login answer carries, filled by
 * UserWrapper.handlerLoginDataFromServer.
 */
package com.peltetra.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login server's accepted answer. toString() gives it as JSON with the keys pid, pid_prefix,
 * user_type and token.
 */
public class LoginCallbackDataInfo {
    public String pid = "";
    public String pid_prefix = "";
    public String user_type = "";
    public String token = "";

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // A null field is written as "" so every key is always present, e.g. pid null and
            // token "t" give {"pid":"","pid_prefix":"","user_type":"","token":"t"}.
            json.put("pid", pid == null ? "" : pid);
            json.put("pid_prefix", pid_prefix == null ? "" : pid_prefix);
            json.put("user_type", user_type == null ? "" : user_type);
            json.put("token", token == null ? "" : token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
