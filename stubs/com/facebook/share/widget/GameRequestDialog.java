// Stand-in for the Facebook SDK's GameRequestDialog: the request screen is an activity for result,
// action "com.facebook.GAME_REQUEST", request code 7003 (not the real SDK).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    private static final int REQUEST_CODE = 7003;
    private final Activity activity;

    /**
     * Holds no request id or recipients, unlike Facebook's Result.
     */
    public static final class Result {
        public Result() {
        }
    }

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultMaker<Result>() {
            @Override
            public Result make(Intent data) {
                return new Result();
            }
        });
    }

    /**
     * Starts an implicit intent; Facebook's opens its own dialog UI.
     */
    public void show(GameRequestContent content) {
        Intent intent = new Intent("com.facebook.GAME_REQUEST");
        intent.putExtra("message", content.getMessage());
        intent.putExtra("filters", content.getFilters() == null ? null : content.getFilters().name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
