/*
 * Adapts a Facebook sharing backend, reached through FacebookWrapper, to the InterfaceShare plugin
 * contract. The constructor stores the activity and itself in static fields, then initialises the
 * SDK with developer info from Wrapper. Init outcomes go through the static actionResult to
 * ShareWrapper.onShareResult, using code 0 for success and 1 for failure. share checks
 * initialisation and network reachability before delegating. Because the fields are static, init
 * results are reported against the most recently constructed instance.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class ShareEfunFacebook
  implements InterfaceShare
{
  private static Activity mActivity = null;
  private static boolean mDebug = false;
  private static InterfaceShare mShareInterface = null;

  public ShareEfunFacebook(Context context)
  {
    // The cast throws ClassCastException if the context is not an Activity. mShareInterface is
    // assigned before configDeveloperInfo because actionResult reads it when init reports.
    mActivity = (Activity)context;
    mShareInterface = this;
    configDeveloperInfo(Wrapper.getDeveloperInfo());
  }

  private void configDeveloperInfo(Hashtable<String, String> developerInfo)
  {
    ILoginCallback initCallback = new ILoginCallback() {
		@Override
		public void onFailed(int code, String msg) {
			ShareEfunFacebook.actionResult(1, msg);
		}

		@Override
		public void onSuccessed(int code, String msg) {
			ShareEfunFacebook.actionResult(0, msg);
		}
    };
    // A false return from initSDK is reported here as code 1, separately from anything the
    // callback reports.
    if (!FacebookWrapper.initSDK(mActivity, developerInfo, initCallback)) {
        actionResult(1, "Facebook323Wrapper.initSDK false");
    }
  }
  public static void actionResult(int code, String msg) { System.out.println("actionResult code=" + code + " msg=" + msg);
    ShareWrapper.onShareResult(mShareInterface, code, msg); }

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

  // Reports whether this class has a public method with the given name.
  public boolean isSupportFunction(String functionName)
  {
    // getMethods also lists public methods inherited from Object, so a name such as "toString"
    // returns true. Overloads match by name alone.
    Method[] methods = ShareEfunFacebook.class.getMethods();
    for (int i = 0; i < methods.length; i++)
    {
      if (methods[i].getName().equals(functionName)) {
        return true;
      }
    }
    return false;
  }

  public void setDebugMode(boolean debug)
  {
    mDebug = debug;
    FacebookWrapper.setDebugMode(mDebug);
  }

  public void share(Hashtable<String, String> shareInfo)
  {
    System.out.println("facebook share-->" + shareInfo);
    // Each failed precondition reports code 1 at once and skips the share call. Otherwise the
    // codes from FacebookWrapper's callback are passed through unchanged.
    if (!FacebookWrapper.isInited())
    {
      ShareWrapper.onShareResult(this, 1, "inited fialed!");
    }
    else if (!FacebookWrapper.networkReachable(mActivity))
    {
      ShareWrapper.onShareResult(this, 1, "Network not available!");
    }
    else
    {
      FacebookWrapper.share(mActivity, shareInfo, new ILoginCallback() {
          public void onFailed(int code, String msg) {
        	  ShareWrapper.onShareResult(ShareEfunFacebook.this, code, msg);
          }

          public void onSuccessed(int code, String msg) {
        	  ShareWrapper.onShareResult(ShareEfunFacebook.this, code, msg);
          }
       });
    }
  }
}
