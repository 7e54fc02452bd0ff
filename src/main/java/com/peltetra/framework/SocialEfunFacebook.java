package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Social plugin reporting through SocialWrapper. Fields are static, so results are reported
 * against the most recently constructed instance.
 */
public class SocialEfunFacebook
  implements InterfaceSocial
{
  private static Activity mActivity = null;
  private static boolean mDebug = false;
  private static InterfaceSocial mSocialInterface = null;

  public SocialEfunFacebook(Context paramContext)
  {
    // The context must be an Activity; any other Context throws ClassCastException here.
    mActivity = (Activity)paramContext;
    mSocialInterface = this;
    configDeveloperInfo(Wrapper.getDeveloperInfo());
  }

  private void configDeveloperInfo(Hashtable<String, String> paramHashtable)
  {
    ILoginCallback local1 = new ILoginCallback() {
		@Override
		public void onFailed(int code, String msg) {
			SocialEfunFacebook.actionResult(1, msg);
		}
		@Override
		public void onSuccessed(int code, String msg) {
			SocialEfunFacebook.actionResult(0, msg);
		}
    };
    // Init callback outcomes become code 0 on success and 1 on failure; a false return is also
    // reported as 1.
    if (!FacebookWrapper.initSDK(mActivity, paramHashtable, local1)) {
      actionResult(1, "initSDK false");
    }
  }

  public static void actionResult(int paramInt, String paramString) {
    System.out.println("actionResult code=" + paramInt + " msg=" + paramString);
    SocialWrapper.onSocialResult(mSocialInterface, paramInt, paramString);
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
  public boolean isSupportFunction(String paramString)
  {
    // Inherited public methods from Object count too, so names like hashCode also return true.
    Method[] arrayOfMethod = SocialEfunFacebook.class.getMethods();
    for (int i = 0; i < arrayOfMethod.length; i++)
    {
      if (arrayOfMethod[i].getName().equals(paramString)) {
        return true;
      }
    }
    return false;
  }

  public void setDebugMode(boolean paramBoolean)
  {
    mDebug = paramBoolean;
    FacebookWrapper.setDebugMode(mDebug);
  }

  public void signIn()
  {
  }

  public void signOut()
  {
  }

  public void submitScore(String paramString, long paramLong)
  {
  }

  public void showLeaderboard(String paramString)
  {
  }

  public void unlockAchievement(Hashtable<String, String> paramHashtable)
  {
  }

  public void showAchievements()
  {
  }

  public Vector<Map<String, String>> getFriends(Map<String, String> paramMap)
  {
    // Callers get null here, never an empty Vector.
    return null;
  }

  public String inviteFriend(Map<String, String> inviteInfo)
  {
	// This method returns null whether or not the invite is sent.
	FacebookWrapper.inviteFriends(inviteInfo);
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
