/*
 * Keeps the Efun login plugin's state in static fields and drives its login flow. initSDK must run
 * first: it stores the Activity, forwards lifecycle calls to EfunSDK, reads the channel type and
 * OAuth server from the developer info, and schedules ads three seconds later. userLogin opens the
 * Efun login UI. On an accepted result it fills the r_* request fields and calls getAccessToken,
 * which exchanges them with the OAuth server, then sets the login flag, user id prefix and type
 * before reporting to the caller's callback.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.efun.os.control.Controls;
import com.efun.platform.login.comm.bean.LoginParameters;
import com.efun.platform.login.comm.callback.OnEfunLoginListener;
import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.entity.EfunLoginEntity;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.broadCastReceiver.MyBroadcastReceiver;

import java.util.Hashtable;

public class EfunWrapper {
	private final static String TAG = "efunWrapper";
	private static boolean mDebug = false;
	private static boolean mIsInited = false;
	/**
	 * Cleared as soon as an accepted Efun login result arrives and set again only when the access
	 * token exchange returns parsed info, so it follows the server step rather than the Efun UI.
	 */
	private static boolean sIsLogined = false;
	private static ILoginCallback mILoginCallback;
	private static ILoginCallback mAccontSwitchListener = null;
	/**
	 * Replaced by both initSDK and userLogin; the lifecycle forwarders read it at call time, so
	 * they target whichever Activity was passed last.
	 */
	private static Activity mActivity = null;
	public static boolean mIsToolBar = false;
	
	public static String fbid = "";
	public static String mUserId;
	private static String userIDPrefix = "";
	private static String userType = "";
	public static String type;
	
	/**
	 * These fields are serialized by UserWrapper.formatLoginRequestData. userLogin overwrites
	 * r_pid, r_token, r_ext1 and r_userType, and the rest keep these initial values.
	 */
	private static String r_sdkserver_name = "efundgau";
	private static String r_token = "";
	private static String r_refresh_token = "";
	private static String r_pid = "";
	private static String r_nickname = "";
	private static String r_userType = "1";
	private static String r_customData = "";
	private static String r_login_time = "";
	private static String r_sign = "";
	private static String r_platform_sdk_data = "";
	private static String r_ext1 = "";
	private static String r_ext2 = "";
	private static String r_ext3 = "";
	
	
	private static String mAuthLoginServer;
	
	/**
	 * Cleared after the first accepted login, so later userLogin calls ask Efun not to show the
	 * notice.
	 */
	public static boolean isShowAnnouncement = true;
	
	/**
	 * Read only by a repeated initSDK call after a successful init; when true, that call ends the
	 * process.
	 */
	public static boolean isConfigChange = false;

	private final static String SDK_VERSION = "6.12";
	private final static String PLUGIN_VERSION = "2.0.4_" + SDK_VERSION;
	private final static String PLUGIN_ID = "600030";
	private final static String SDK_SERVER_NAME = "efundgau";
	
	public static String getSDKServerName() {
		return SDK_SERVER_NAME;
	}
	
	/**
	 * String concatenation turns a null mUserId into the text "null", so before any login this
	 * returns the prefix followed by "null".
	 */
	public static String getUserIDWithPrefix() {
		return getUserIDPrefix() + getUserID();
	}
	
	public static String getUserIDPrefix() {
		return userIDPrefix;
	}
	
	public static void setUserIDPrefix(String theUserIDPrefix) {
		userIDPrefix = theUserIDPrefix;
	}
	
	public static String getLoginUserType() {
		return userType;
	}
	
	private static void LogD(String msg) {
		if (mDebug) {
			Log.d(TAG, msg);
		}
	}

	private static void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}

	/**
	 * Results go to the callback passed in. mAuthLoginServer comes from "oauthLoginServer" in
	 * initSDK, so initSDK must have run first.
	 */
	private static void getAccessToken(Context context, final ILoginCallback callback) {
		Hashtable<String, String> getAccessInfo = new Hashtable<String, String>();
		getAccessInfo.put("server_url", mAuthLoginServer);
		StringBuilder jsonStr = UserWrapper.formatLoginRequestData(r_sdkserver_name,
				r_token, r_refresh_token, r_pid, r_nickname, r_userType, r_customData, r_login_time, r_sign, r_platform_sdk_data,
				r_ext1, r_ext2, r_ext3);
		getAccessInfo.put("rsdk_param", jsonStr.toString());
		UserWrapper.getAccessToken(context, getAccessInfo, new SdkHttpListener() {
			@Override
			public void onResponse(String data) {
				// A null parse result, like a transport error, reaches onFailed with code 5.
				LoginCallbackDataInfo info = UserWrapper.handlerLoginDataFromServer(data, callback);
				if(info != null){
					sIsLogined = true;
					setUserIDPrefix(info.pid_prefix);
					userType = info.user_type;
					// An empty or missing pid from the server keeps the Efun user id that
					// userLogin already stored.
					if (info.pid != null && !info.pid.isEmpty()) {
						mUserId = info.pid;
					}
					// Success reports code 2 with the info's string form; both failure paths use
					// code 5.
					callback.onSuccessed(2, info.toString());
				}else{
					sIsLogined = false;
					callback.onFailed(5, "login fail");
				}
			}
			@Override
			public void onError() {
				LogD("getAccessToken onError");
				sIsLogined = false;
				callback.onFailed(5, "getAccessToken onError");
			}
		});
	}

	public static String getPluginId() {
		return PLUGIN_ID;
	}

	public static String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public static String getSDKVersion() {
		return SDK_VERSION;
	}

	public static String getUserID() {
		return mUserId;
	}

	public static boolean ismIsToolBar() {
		return mIsToolBar;
	}

	public static void setmIsToolBar(boolean mIsToolBar) {
		EfunWrapper.mIsToolBar = mIsToolBar;
	}
	
	public static boolean initSDK(final Activity activity, Hashtable<String, String> cpInfo, ILoginCallback initListener) {
		// A repeated call returns true without registering anything again. If isConfigChange is
		// set, it first kills the current process, so the return is never reached.
		if(mIsInited) {
			if(isConfigChange) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			return true;
		}

        mActivity = activity;
		
		// 设置监听渠道回调接口
		setActivityCallback();

		type = cpInfo.get("efunChannelType");
		mAuthLoginServer = cpInfo.get("oauthLoginServer");
        
		// Only the channel type is checked. A missing oauthLoginServer leaves mAuthLoginServer
		// null and still passes.
		if (type == null) {
			Log.e("Efuntw", "DeveloperInfo something is null.");
			initListener.onFailed(0, "INIT_FAIL DeveloperInfo something is null");
			return false;
		}
		

		IntentFilter filter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);  
		// Registered once per process, because mIsInited is set right after and later calls return
		// early.
		mActivity.getApplicationContext().registerReceiver(new MyBroadcastReceiver(), filter);  
		
		mIsInited = true;
		
		// new Handler() binds to the calling thread's Looper, so initSDK must run on a thread that
		// has one, such as the main thread. The ads and text colour setting run 3000 ms later.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				EfunSDK.getInstance().efunAds(mActivity);//展示广告
				Controls.instance().setTextViewColor(true);
			}
		}, 3000);
		
		return mIsInited;
	}
	
	public static boolean isInited() {
		return mIsInited;
	}
	
	public static boolean isLogined() {
		return sIsLogined;
	}

	public static boolean networkReachable(Context context) {
		// Returns false when there is no active network or when the lookup throws.
		boolean bRet = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				bRet = activeNetInfo.isAvailable();
			}
		} catch (Exception e) {
			LogE("netWork error", e);
		}
		return bRet;
	}
	
	/**
	 * 注释：向PluginWrapper设置监听渠道回调接口
	 */
	private static void setActivityCallback() {
		// The callbacks with empty bodies (new intent, back press, configuration change, window
		// focus, saved state) are not passed on to EfunSDK.
		PluginWrapper.setActivityCallback(new IActivityCallback() {

			@Override
			public void onCreate(Bundle savedInstanceState) {
				EfunSDK.getInstance().onCreate(mActivity, savedInstanceState);
			}

			@Override
			public void onDestroy() {
				EfunSDK.getInstance().onDestroy(mActivity);
			}

			@Override
			public void onNewIntent(Intent intent) {
			}

			@Override
			public void onPause() {
				EfunSDK.getInstance().onPause(mActivity);
			}

			@Override
			public void onRestart() {
				EfunSDK.getInstance().onRestart(mActivity);
			}

			@Override
			public void onResume() {
				EfunSDK.getInstance().onResume(mActivity);
			}

			@Override
			public void onStart() {
				EfunSDK.getInstance().onStart(mActivity);
			}

			@Override
			public void onStop() {
				EfunSDK.getInstance().onStop(mActivity);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				EfunSDK.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
			}

			@Override
			public void onBackPressed() {
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
			}
		});

	}

	public static void setDebugMode(boolean enabled) {
		mDebug = enabled;
	}

	public static void setLogined(boolean logined) {
		sIsLogined = logined;
	}

	public static void userLogin(Activity activity, ILoginCallback listener) {
		
		mActivity = activity;
		// Stored statically and read when the result arrives, so a second userLogin before the
		// first finishes sends the first result to the newer callback.
		mILoginCallback = listener;
		
		EfunLoginEntity loginEntity = new EfunLoginEntity();
		
		loginEntity.setShowNotice(isShowAnnouncement);
		
		loginEntity.setEfunCallBack(new OnEfunLoginListener() {
			
			@Override
			public void onFinishLoginProcess(LoginParameters loginParams) {
				
				// Codes "1000" and "1006" both take the success path, and "1101" reports a user
				// cancel with code 6. Any other code calls nothing on the callback.
				if ("1000".equals(loginParams.getCode()) || "1006".equals(loginParams.getCode())) {
					
					isShowAnnouncement = false;
					
					// Concatenation with "" converts the user id to a String whatever its type.
					String efunUserid = "" + loginParams.getUserId();
					
					// A non-null Facebook id sets user type "2" and is kept in fbid; otherwise the
					// type is "1". fbid itself is left unchanged in that case.
					if (loginParams.getFbId() != null) {
						r_userType = "2";
						fbid = loginParams.getFbId();
						
					} else {
						r_userType = "1";
						
					}

					// The login flag stays false until getAccessToken finishes. r_token takes the
					// Efun sign and r_ext1 the timestamp as text.
					sIsLogined = false;
					mUserId = efunUserid;
					r_pid = efunUserid;
					r_token = loginParams.getSign();
					r_ext1 = loginParams.getTimestamp() + "";
					
					getAccessToken(mActivity, mILoginCallback);
				} else if ("1101".equals(loginParams.getCode())) {
					Log.i("efunLog", "按下返回键");
					mILoginCallback.onFailed(6, "user cancel");
				}
				
			}
		});
		
		EfunSDK.getInstance().efunLogin(mActivity, loginEntity);
		
	}

}
