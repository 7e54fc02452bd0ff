/*
 * Sends Efun tracking events, but only logEvent with an id and parameter map does real work: for
 * eventId "user_update" it maps a "level" value of 5, 6, 8 or 10 to a named Efun event and sends
 * it against the stored Activity. The session, error, timed-event and debug methods are empty. The
 * version and id getters delegate to EfunWrapper.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.entity.EfunTrackingEventEntity;

import java.util.Hashtable;

public class AnalyticsEfun implements InterfaceAnalytics {
	private static final String TAG = "AnalyticsEfun";
	
	/**
	 * Static, so the Activity of the most recently constructed instance is the one every logEvent
	 * call reports against.
	 */
	private static Activity mActivity = null;
	private static InterfaceAnalytics mAnalyticsInterface = null;

	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public AnalyticsEfun(Context context) {
		mActivity = (Activity) context;
		mAnalyticsInterface = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	
	@Override
	public void startSession() {
	}

	@Override
	public void stopSession() {
	}

	@Override
	public void setSessionContinueMillis(int millis) {
		
	}

	@Override
	public void setCaptureUncaughtException(boolean enabled) {
		
	}

	@Override
	public void setDebugMode(boolean enabled) {
		
	}

	@Override
	public void logError(String errorId, String message) {
		
	}

	@Override
	public void logEvent(String eventId) {
		
	}
	
	/**
	 * The body is empty, so the developer info fetched in the constructor has no effect.
	 */
	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
	}
	
	@Override
	public void logEvent(String eventId, Hashtable<String, String> paramMap) {
		Log.d(TAG, "logEvent(String, Hashtable) invoked!");
		Log.d(TAG, "eventId = " + eventId);
		Log.d(TAG, "events = " + paramMap);

		// eventId must be non-null here, and for "user_update" paramMap must be non-null. Any
		// other id, or a level outside 5, 6, 8 and 10 such as "7", sends nothing beyond the debug
		// logs.
		if (eventId.equals("user_update")) {
			if ("5".equals(paramMap.get("level"))) {
				EfunTrackingEventEntity mEfunTrackingEventEntity = new EfunTrackingEventEntity();
				mEfunTrackingEventEntity.setEvent("newRole_finishguide");
				EfunSDK.getInstance().efunTrackingEvent(mActivity, mEfunTrackingEventEntity);
			} else if ("6".equals(paramMap.get("level"))) {
				EfunTrackingEventEntity mEfunTrackingEventEntity = new EfunTrackingEventEntity();
				mEfunTrackingEventEntity.setEvent("time_15mins");
				EfunSDK.getInstance().efunTrackingEvent(mActivity, mEfunTrackingEventEntity);
			} else if ("8".equals(paramMap.get("level"))) {
				EfunTrackingEventEntity mEfunTrackingEventEntity = new EfunTrackingEventEntity();
				mEfunTrackingEventEntity.setEvent("time_30mins");
				EfunSDK.getInstance().efunTrackingEvent(mActivity, mEfunTrackingEventEntity);
			} else if ("10".equals(paramMap.get("level"))) {
				EfunTrackingEventEntity mEfunTrackingEventEntity = new EfunTrackingEventEntity();
				mEfunTrackingEventEntity.setEvent("time_45mins");
				EfunSDK.getInstance().efunTrackingEvent(mActivity, mEfunTrackingEventEntity);
			}
			
		}

	}

	@Override
	public void logTimedEventBegin(String eventId) {
		
	}

	@Override
	public void logTimedEventEnd(String eventId) {
		
	}

	@Override
	public String getSDKVersion() {
		return EfunWrapper.getSDKVersion();
	}

	@Override
	public String getPluginVersion() {
		return EfunWrapper.getPluginVersion();
	}

	@Override
	public String getPluginId() {
		return EfunWrapper.getPluginId();
	}

}
