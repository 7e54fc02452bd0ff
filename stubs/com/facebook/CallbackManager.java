// Stand-in for the Facebook SDK's CallbackManager: hands the answers of the stand-in screens
// (activities for result) to the callback registered for their request code (not the real SDK).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    /** Builds the success value of a screen from its answer. */
    public interface ResultMaker<T> {
        T make(Intent data);
    }

    private static class Entry<T> {
        final FacebookCallback<T> callback;
        final ResultMaker<T> maker;

        Entry(FacebookCallback<T> callback, ResultMaker<T> maker) {
            this.callback = callback;
            this.maker = maker;
        }

        void answer(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                String error = data.getStringExtra("error");
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else {
                    callback.onSuccess(maker.make(data));
                }
            } else {
                callback.onCancel();
            }
        }
    }

    public static class Factory {
        /**
         * Returns this class itself; in Facebook's SDK, CallbackManager is an interface and create
         * returns an internal implementation.
         */
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Entry<?>> entries = new HashMap<Integer, Entry<?>>();

    /** Replaces the callback registered for requestCode. */
    public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, ResultMaker<T> maker) {
        // Facebook's public CallbackManager has no such method; its dialogs and LoginManager
        // register through an internal implementation.
        entries.put(requestCode, new Entry<T>(callback, maker));
    }

    /** Returns false, doing nothing, for a request code without a callback. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Entry<?> entry = entries.get(requestCode);
        if (entry == null) {
            return false;
        }
        entry.answer(resultCode, data == null ? new Intent() : data);
        return true;
    }
}
