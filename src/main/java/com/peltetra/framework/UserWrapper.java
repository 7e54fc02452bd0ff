/*
 * Helpers for the user plugins' login flow: posting a plugin's result to the user manager's
 * listener, building the JSON login request, sending a request to the login server off the main
 * thread, and parsing the server's answer into a LoginCallbackDataInfo. getAccessToken does its
 * network work on its own thread and reports through the main looper, so listener code never runs
 * on the worker thread.
 */
package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKUser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserWrapper {
    /**
     * Posted to the main looper; the user listener set at that moment gets code and msg.
     */
    public static void onActionResult(InterfaceUser plugin, final int code, final String msg) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Looked up when the runnable runs, not when the result arrives.
                RSDKListener listener = RSDKUser.getInstance().getListener();
                if (listener != null) {
                    listener.onCallBack(code, msg);
                }
            }
        });
    }

    /**
     * The login request for the server: a JSON object with exactly these 13 keys; a null value is
     * sent as "".
     */
    public static StringBuilder formatLoginRequestData(String sdkserver_name, String token,
            String refresh_token, String pid, String nickname, String user_type, String custom_data,
            String login_time, String sign, String platform_sdk_data, String ext1, String ext2,
            String ext3) {
        // keys and values are paired by index, so both arrays must keep the same order and length;
        // a new parameter goes into both.
        String[] keys = {"sdkserver_name", "token", "refresh_token", "pid", "nickname", "user_type",
                "custom_data", "login_time", "sign", "platform_sdk_data", "ext1", "ext2", "ext3"};
        String[] values = {sdkserver_name, token, refresh_token, pid, nickname, user_type,
                custom_data, login_time, sign, platform_sdk_data, ext1, ext2, ext3};
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keys.length; i++) {
                json.put(keys[i], values[i] == null ? "" : values[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned as a new StringBuilder holding the JSON text, which the caller can extend.
        return new StringBuilder(json.toString());
    }

    /**
     * POSTs rsdk_param=(URL-encoded info "rsdk_param") to info "server_url" on a new thread. HTTP
     * 200 gives the body to onResponse, any other status or a failure (IOException) gives onError; both
     * are posted to the main looper.
     */
    public static void getAccessToken(Context context, final Hashtable<String, String> info,
            final SdkHttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    // A null or malformed server_url throws here and ends in onError like any
                    // other failure.
                    HttpURLConnection conn = (HttpURLConnection) new URL(info.get("server_url")).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // URLEncoder escapes reserved characters, e.g. {"a":1} becomes
                    // %7B%22a%22%3A1%7D; a missing rsdk_param throws and ends in onError.
                    byte[] param = ("rsdk_param=" + URLEncoder.encode(info.get("rsdk_param"), "UTF-8")).getBytes("UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(param);
                    out.close();
                    // Any status other than 200, e.g. 201 or 404, leaves body null, so the
                    // listener gets onError even though the server answered.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // Reads 4096-byte chunks until read returns -1 and decodes the whole body
                        // once, so multi-byte UTF-8 characters split across chunks come out
                        // intact.
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            bytes.write(buf, 0, n);
                        }
                        in.close();
                        body = bytes.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // body is null unless every step succeeded, and the check below turns that into
                // onResponse or onError; the final copy lets the inner runnable use it.
                final String data = body;
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            listener.onResponse(data);
                        } else {
                            listener.onError();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the login server's answer: {"status":"ok","data":{"pid","pid_prefix","user_type",
     * "token"}} gives the filled info; {"status":"fail","msg":..} or unparsable text gives null.
     * The callback is not called.
     */
    public static LoginCallbackDataInfo handlerLoginDataFromServer(String data, ILoginCallback callback) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            // Any status but "ok", including a missing one that optString gives as "", returns
            // null.
            if (!"ok".equals(json.optString("status"))) {
                return null;
            }
            // getJSONObject throws if data is missing or not an object, which the catch turns into
            // null; the four fields use optString, so a missing one becomes "".
            JSONObject d = json.getJSONObject("data");
            LoginCallbackDataInfo info = new LoginCallbackDataInfo();
            info.pid = d.optString("pid");
            info.pid_prefix = d.optString("pid_prefix");
            info.user_type = d.optString("user_type");
            info.token = d.optString("token");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
