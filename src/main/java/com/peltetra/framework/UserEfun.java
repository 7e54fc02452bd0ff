/*
 * Implements the InterfaceUser plugin contract on top of EfunWrapper and the EfunSDK entrance. The
 * constructor records the activity and itself in static fields, picks a currency from the device
 * locale, and initialises the SDK. Results flow through the static actionResult to
 * UserWrapper.onActionResult with numeric codes: 0/1 for init, 5 for login before init, 7 for
 * logout, 15 for account switch, and the SDK's own codes for login. serviceCenter only acts after
 * setGameUserInfo has stored a valid role. Login, logout and account switch run on the main thread
 * via PluginWrapper.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.efun.os.uicallback.EfunUICallBack;
import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.efun.sdk.entrance.entity.EfunSettingEntity;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEfun
  implements InterfaceUser
{
  private static final String LOG_TAG = "UserEfun";
  private static Activity mActivity = null;
  private static boolean mDebug = false;
  private static InterfaceUser mUserInterface = null;
  public static GameUserInfo mUserInfo = null;
  private static String viplevel = "";
  /**
   * Defaults to "USD". The constructor switches it to "AUD" only when the locale's country is
   * "AU", and customAction returns it.
   */
  private String _currency = "USD";

  public UserEfun(Context context)
  {
    mActivity = (Activity)context;
    mUserInterface = this;
    configDeveloperInfo(Wrapper.getDeveloperInfo());
  }

  private static void LogD(String msg)
  {
    // While mDebug is false, its initial value, messages are dropped. That includes the
    // constructor's own log unless an earlier setDebugMode(true) already set the static flag.
    if (mDebug)
      Log.d(LOG_TAG, msg);
  }

  public static void actionResult(int code, String msg) {
    LogD("actionResult code=" + code + " msg=" + msg);
    UserWrapper.onActionResult(mUserInterface, code, msg);
  }

  private void configDeveloperInfo(Hashtable<String, String> developer)
  {
    LogD("initDeveloperInfo invoked " + developer.toString());

    // getCountry gives the ISO country code, e.g. "AU", or an empty string when none is set, which
    // leaves the currency as "USD".
    String country = mActivity.getResources().getConfiguration().locale.getCountry();
    if ("AU".equals(country)) {
      this._currency = "AUD";
    }

    ILoginCallback initCallback = new ILoginCallback() {
		@Override
		public void onFailed(int code, String msg) {
			UserEfun.actionResult(1, msg);
		}
		@Override
		public void onSuccessed(int code, String msg) {
			UserEfun.actionResult(0, msg);
		}
    };
    // A false return is reported as code 1, separately from the init callback.
    if (!EfunWrapper.initSDK(mActivity, developer, initCallback))
      actionResult(1, "efuntwWrapper.initSDK false");
  }

  public String getPluginId()
  {
    return EfunWrapper.getPluginId();
  }

  public String getPluginVersion()
  {
    return EfunWrapper.getPluginVersion();
  }

  public String getSDKVersion()
  {
    return EfunWrapper.getSDKVersion();
  }

  public String getUserID()
  {
    return EfunWrapper.getUserID();
  }

  public String getUserIDWithPrefix()
  {
    return EfunWrapper.getUserIDWithPrefix();
  }

  public String getUserIDPrefix()
  {
    return EfunWrapper.getUserIDPrefix();
  }

  public String getLoginUserType()
  {
    return EfunWrapper.getLoginUserType();
  }

  public boolean isLogined()
  {
    return EfunWrapper.isLogined();
  }

  // Reports whether this class has a public method with the given name.
  public boolean isSupportFunction(String functionName)
  {
    // Methods inherited from Object also match, and overloads match by name alone.
    Method[] methods = UserEfun.class.getMethods();
    for (int i = 0; i < methods.length; i++)
    {
      if (methods[i].getName().equals(functionName)) {
        return true;
      }
    }
    return false;
  }

  public void login()
  {
    // The init check runs inside the posted task, so it sees the state at run time. If the SDK is
    // not initialised, the result is code 5 and userLogin is never called.
    PluginWrapper.runOnMainThread(new Runnable() {
        public void run() {
            if (!EfunWrapper.isInited()) {
                UserEfun.actionResult(5, "initSDK fail!");
            } else {
                EfunWrapper.userLogin(UserEfun.mActivity, new ILoginCallback() {
					@Override
					public void onFailed(int code, String msg) {
						UserEfun.actionResult(code, msg);						
					}
					@Override
					public void onSuccessed(int code, String msg) {
						UserEfun.actionResult(code, msg);
					}
				});
            }
        }
    });
  }

  public void logout()
  {
    PluginWrapper.runOnMainThread(new Runnable() {
        public void run() {
        	// Only the local logged-in flag is cleared before code 7 is reported. No EfunSDK call
        	// is made.
        	EfunWrapper.setLogined(false);
            UserWrapper.onActionResult(UserEfun.mUserInterface, 7, "logout success");
        }
    });
  }

  public String showUserMannger()
  {
    Log.d(LOG_TAG, "showUserMannger");
    mActivity.runOnUiThread(new Runnable() { 
    	public void run() {
     	} 
   	});
    return "";
  }

  public String customAction()
  {
    Log.d(LOG_TAG, "currency:" + this._currency);
    return this._currency != null ? this._currency : "USD";
  }

  public void accountSwitch()
  {
    PluginWrapper.runOnMainThread(new Runnable() {
      public void run() {
    	  EfunWrapper.setLogined(false);
    	  // Clearing mIsToolBar means the next valid setGameUserInfo call sets it back to true.
    	  EfunWrapper.mIsToolBar = false;
    	  EfunSettingEntity entity = new EfunSettingEntity();
    	  entity.setEfunCallBack(new EfunUICallBack.EfunUiLogoutCallBack() {

			@Override
			public void callback() {
				UserEfun.actionResult(15, "account switch success");
			}
		});
    	  // Code 15 is reported only when the SDK invokes the logout callback set on the entity,
    	  // not when this call returns.
    	  EfunSDK.getInstance().efunSystemSetting(mActivity, entity);
      }
    });
  }

  public void destroy()
  {
	  EfunSDK.getInstance().onDestroy(UserEfun.mActivity);
  }

  public void setDebugMode(boolean debug)
  {
    mDebug = debug;
    EfunWrapper.setDebugMode(mDebug);
  }

  public void setGameUserInfo(GameUserInfo userInfo)
  {
    System.out.println("setGameUserInfo-->" + userInfo);
    // A null info, or a null or empty gameUserID, is rejected with an error log and leaves any
    // earlier mUserInfo in place.
    if ((userInfo == null) || (userInfo.gameUserID == null) || ("".equals(userInfo.gameUserID))) {
      Log.e(LOG_TAG, "userInfo have some problems");
      return;
    }
    mUserInfo = userInfo;
    // Only the flag changes here: the first valid call after a reset sets mIsToolBar to true, and
    // later calls leave it true.
    if (!EfunWrapper.mIsToolBar){
    	EfunWrapper.mIsToolBar = true;
      return;
    }
  }
  
  public void serviceCenter()
  {
    serviceCenter(null);
  }

  public void serviceCenter(String str)
  {
    if (mUserInfo == null)
    {
      System.out.println("mUserInfo == null");
    }
    else
    {
      // With no argument the VIP level is "0". JSON containing "viplv" yields that field, e.g.
      // {"viplv":"3"} gives "3". Any other string, whether non-JSON like "5" or JSON without
      // "viplv", is used as is, because getString and the constructor both throw JSONException.
      if (str == null)
        viplevel = "0";
      else
        try {
          viplevel = new JSONObject(str).getString("viplv");
        } catch (JSONException e) {
          viplevel = str;
        }
      // The task reads viplevel and mUserInfo when it runs on the UI thread, not when
      // serviceCenter is called.
      mActivity.runOnUiThread(new Runnable() { public void run() {
          String userid = EfunWrapper.mUserId;
          String roleid = UserEfun.mUserInfo.gameUserID;
          String roleName = UserEfun.mUserInfo.gameUserName;
          String serverCode = UserEfun.mUserInfo.zoneID;
          String efunVIPLevel = UserEfun.viplevel;
          EfunCustomerServiceEntity customerServiceEntity = new EfunCustomerServiceEntity();
          customerServiceEntity.setUserId(userid);
          customerServiceEntity.setRoleId(roleid);
          customerServiceEntity.setRoleName(roleName);
          customerServiceEntity.setServerCode(serverCode);
          customerServiceEntity.setVipLevel(efunVIPLevel);
          EfunSDK.getInstance().efunCustomerService(UserEfun.mActivity, customerServiceEntity);
        }
      }
      );
    }
  }

  public void showToolBar(int place)
  {
  }

  public void hideToolBar()
  {
    // Only the flag is cleared. A later valid setGameUserInfo call sets it again.
    EfunWrapper.mIsToolBar = false;
  }

  public String getFacebookUserID()
  {
    return EfunWrapper.fbid;
  }

  public void bindAccount(String json)
  {
    FacebookWrapper.bindAccount(json);
  }
}
