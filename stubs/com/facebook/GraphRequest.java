// Stand-in for the Facebook SDK's GraphRequest: a plain HTTP GET to http://graph.facebook.com/...
// on a worker thread, the callback posted to the main looper (not the real SDK).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GraphRequest {
    /**
     * Plain http, with no API version in the path; Facebook's requests go over https to a
     * versioned path.
     */
    private static final String GRAPH_URL = "http://graph.facebook.com";

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String path;
    private final GraphJSONObjectCallback objectCallback;
    private final GraphJSONArrayCallback arrayCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String path,
                         GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
        this.accessToken = accessToken;
        this.path = path;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "/me/friends", null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing and starts a bare thread on each call; Facebook's version returns a task and
     * runs on an executor.
     */
    public void executeAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = execute();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(response);
                    }
                });
            }
        }).start();
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken.getToken() == null || accessToken.getToken().isEmpty()) {
            return new GraphResponse(null, new FacebookException("no access token"));
        }
        JSONObject answer = null;
        try {
            StringBuilder query = new StringBuilder();
            for (String key : parameters.keySet()) {
                query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8")).append('&');
            }
            query.append("access_token=").append(URLEncoder.encode(accessToken.getToken(), "UTF-8"));

            HttpURLConnection connection = (HttpURLConnection) new URL(GRAPH_URL + path + "?" + query).openConnection();
            int status = connection.getResponseCode();
            InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            connection.disconnect();

            answer = new JSONObject(body.toString("UTF-8"));
            if (status != 200 || answer.has("error")) {
                return new GraphResponse(answer, new FacebookException("graph error " + status + ": " + answer.opt("error")));
            }
            return new GraphResponse(answer, null);
        } catch (Exception e) {
            return new GraphResponse(answer, new FacebookException("graph request failed: " + e));
        }
    }

    private void deliver(GraphResponse response) {
        boolean ok = response.getError() == null;
        if (objectCallback != null) {
            objectCallback.onCompleted(ok ? response.getJSONObject() : null, response);
        } else {
            arrayCallback.onCompleted(ok ? response.getJSONObject().optJSONArray("data") : null, response);
        }
    }
}
