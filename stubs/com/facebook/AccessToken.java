// Stand-in for the Facebook SDK's AccessToken: a user id and a token, and the current one (not the real SDK).
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    /**
     * Unlike Facebook's, this constructor takes no application id, permissions or expiry.
     */
    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
