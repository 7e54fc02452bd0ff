// Stand-in for the Facebook SDK's LoginManager: the login screen is an activity for result,
// action "com.facebook.LOGIN", request code 7001 (not the real SDK).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 7001;
    private static LoginManager instance;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Success takes the "token" and "userId" extras as the new current AccessToken. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // Facebook's version also records the granted and declined permissions.
        callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultMaker<LoginResult>() {
            @Override
            public LoginResult make(Intent data) {
                AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("userId"));
                AccessToken.setCurrentAccessToken(token);
                return new LoginResult(token);
            }
        });
    }

    /**
     * Starts an implicit intent with the permissions as an extra; Facebook's opens its own login
     * activity or app.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN");
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
