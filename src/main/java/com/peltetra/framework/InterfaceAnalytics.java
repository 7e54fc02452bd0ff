/*
 * Analytics plugin contract: session control, error and event logging with optional string
 * parameters, timed events bracketed by begin and end on one event id, and version and id queries.
 */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceAnalytics {
    void startSession();

    void stopSession();

    void setSessionContinueMillis(int millis);

    void setCaptureUncaughtException(boolean enabled);

    void setDebugMode(boolean enabled);

    void logError(String errorId, String message);

    void logEvent(String eventId);

    void logEvent(String eventId, Hashtable<String, String> paramMap);

    void logTimedEventBegin(String eventId);

    void logTimedEventEnd(String eventId);

    String getSDKVersion();

    String getPluginVersion();

    String getPluginId();
}
