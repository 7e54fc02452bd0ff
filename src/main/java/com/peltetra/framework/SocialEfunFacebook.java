/*
 * Adapts FacebookWrapper to the InterfaceSocial plugin contract, with the same start-up sequence
 * as the sharing adapter. The constructor stores the activity and itself statically, then
 * initialises the SDK using Wrapper's developer info. Init outcomes reach
 * SocialWrapper.onSocialResult through the static actionResult, with 0 for success and 1 for
 * failure. The friend invitation, friends-info and my-info methods pass their argument straight to
 * FacebookWrapper.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class SocialEfunFacebook
  implements InterfaceSocial
{
  private static Activity mActivity = null;
  private static boolean mDebug = false;
  private static InterfaceSocial mSocialInterface = null;

  public SocialEfunFacebook(Context context)
  {
    // The cast throws ClassCastException for a non-Activity context. mSocialInterface is set
    // before init so that actionResult has an instance to report against.
    mActivity = (Activity)context;
    mSocialInterface = this;
    configDeveloperInfo(Wrapper.getDeveloperInfo());
  }

  private void configDeveloperInfo(Hashtable<String, String> developerInfo)
  {
    ILoginCallback initCallback = new ILoginCallback() {
		@Override
		public void onFailed(int code, String msg) {
			SocialEfunFacebook.actionResult(1, msg);
		}
		@Override
		public void onSuccessed(int code, String msg) {
			SocialEfunFacebook.actionResult(0, msg);
		}
    };
    // A false return is reported here as code 1, independently of the init callback.
    if (!FacebookWrapper.initSDK(mActivity, developerInfo, initCallback)) {
      actionResult(1, "initSDK false");
    }
  }

  public static void actionResult(int code, String msg) {
    System.out.println("actionResult code=" + code + " msg=" + msg);
    SocialWrapper.onSocialResult(mSocialInterface, code, msg);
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

  // Reports whether this class has a public method with the given name.
  public boolean isSupportFunction(String functionName)
  {
    // Public methods inherited from Object also count, so "equals" or "hashCode" return true.
    // Overloads match by name only.
    Method[] methods = SocialEfunFacebook.class.getMethods();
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

  public void signIn()
  {
  }

  public void signOut()
  {
  }

  public void submitScore(String leaderboardId, long score)
  {
  }

  public void showLeaderboard(String leaderboardId)
  {
  }

  public void unlockAchievement(Hashtable<String, String> achievementInfo)
  {
  }

  public void showAchievements()
  {
  }

  public Vector<Map<String, String>> getFriends(Map<String, String> paramMap)
  {
    return null;
  }

  public String inviteFriend(Map<String, String> inviteInfo)
  {
	FacebookWrapper.inviteFriends(inviteInfo);
    // Always returns null. The invite data is handed only to FacebookWrapper.
    return null;
  }

  public void fbGetFriendsInfo(String json)
  {
    FacebookWrapper.getFriendsInfo(json);
  }

  public void fbGetMyInfo(String json)
  {
    FacebookWrapper.getMyinfo(json);
  }
}
