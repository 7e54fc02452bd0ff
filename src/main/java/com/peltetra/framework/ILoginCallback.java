/*
 * Two-way result of a login attempt: failure or success, each with a code and message.
 */
package com.peltetra.framework;

public interface ILoginCallback {
    void onFailed(int code, String msg);

    void onSuccessed(int code, String msg);
}
