// Stand-in for the Facebook SDK's ShareDialog: the share screen is an activity for result,
// action "com.facebook.SHARE", request code 7002 (not the real SDK).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static final int REQUEST_CODE = 7002;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultMaker<Sharer.Result>() {
            @Override
            public Sharer.Result make(Intent data) {
                return new Sharer.Result();
            }
        });
    }

    /**
     * Starts an implicit intent with the link fields as extras; Facebook's shows its own share UI
     * or app.
     */
    public void show(ShareLinkContent content) {
        Intent intent = new Intent("com.facebook.SHARE");
        intent.putExtra("title", content.getContentTitle());
        intent.putExtra("description", content.getContentDescription());
        intent.putExtra("url", text(content.getContentUrl()));
        intent.putExtra("imageUrl", text(content.getImageUrl()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static String text(Uri uri) {
        return uri == null ? null : uri.toString();
    }
}
