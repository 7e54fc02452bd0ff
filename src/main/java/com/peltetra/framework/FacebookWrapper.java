/*
 * Connects the game to the Facebook SDK for login-driven data requests, link sharing, game
 * requests and app event logging, with results sent back as JSON strings and numeric codes to
 * UserEfun or SocialEfunFacebook. initSDK must run first: it sets the activity, the shared
 * CallbackManager, the single login callback and the event logger, and it installs lifecycle hooks
 * so dialog and login results reach the SDK. The request methods parse their JSON parameters into
 * static fields, set actiontype and start a login. The shared login callback then dispatches on
 * actiontype to finish the work, so only the most recent request is remembered. Friend lists build
 * up in a static list across Graph pages, and later pages are fetched on background threads.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookWrapper {
    private static final String LOG_TAG = "FacebookWrapper";
    /**
     * Set only on the first initSDK call; used for logins, app event activation and the game
     * request dialog.
     */
    private static Activity mActivity = null;
    private static boolean mIsInited;
    /**
     * Shared by the login callback, every share dialog and every game request dialog; results
     * reach it only through the onActivityResult hook installed in setActivityCallback.
     */
    private static CallbackManager callbackManager;
    private static AppEventsLogger logger;
    private static ILoginCallback _mLoginCallback;

    private static boolean mDebug = false;

    public static boolean initSDK(Activity pActivity,
                                  Hashtable<String, String> pDeveloperInfo, final ILoginCallback pCallback) {

        // Initialization happens once. Later calls ignore their arguments, do not invoke pCallback
        // and just return true.
        if (!mIsInited) {
            mActivity = pActivity;
            FacebookSdk.sdkInitialize(mActivity);
            callbackManager = CallbackManager.Factory.create();
            // Registered once, so this single callback serves every later login. onSuccess
            // completes whichever request last set actiontype. Cancel (6) and error (5) go to the
            // init-time callback, not to the code that started the login.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // Only the bind, my-info and friends action types are handled; any
                            // other value, including the initial 0, ends in default and does
                            // nothing.
                            switch (actiontype) {
                                case FB_ACTION_TYPE_BIND_USER:
                                    JSONObject json = new JSONObject();
                                    try {
                                        // The bind result pairs the user id of the newly granted
                                        // token with the handler stored by bindAccount and goes to
                                        // UserEfun with code 22.
                                        json.put("userid", loginResult.getAccessToken().getUserId());
                                        json.put("callbackHandler", _callbackHandler);
                                        UserEfun.actionResult(
                                                22,
                                                json.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case FB_ACTION_TYPE_LOGIN_AND_GET_MYINFO:
                                    doGetMyinfo();
                                    break;
                                case FB_ACTION_TYPE_LOGIN_AND_GET_FRIEND:
                                    doGetfriendsInfo();
                                    break;

                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onCancel() {
                            pCallback.onFailed(
                                    6,
                                    "login cancel");
                        }

                        @Override
                        public void onError(FacebookException error) {
                            pCallback.onFailed(5,
                                    error.getMessage());
                        }
                    });

            // 初始化日志
            logger = AppEventsLogger.newLogger(mActivity);
            // Without this hook, activity results never reach callbackManager, so login, share and
            // game request callbacks would not fire.
            setActivityCallback();
            pCallback.onSuccessed(0,
                    "init success");
            // The flag is set after onSuccessed returns, so code inside that success callback
            // still sees isInited() as false.
            mIsInited = true;
        }

        return mIsInited;
    }

    public static boolean isInited() {
        return mIsInited;
    }

    /**
     * Returns false when there is no active network or when the lookup throws, and otherwise
     * returns whether the active network is available.
     */
    public static boolean networkReachable(Context pContext) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) pContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo == null ? false : networkInfo.isAvailable();
        } catch (Exception e) {
            Log.e("getActiveNetworkInfo", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private static void setActivityCallback() {
        PluginWrapper.setActivityCallback(new IActivityCallback() {

            @Override
            public void onActivityResult(int requestCode, int resultCode,
                                         Intent data) {
                // This forwarding is the only path by which the login, share and game request
                // callbacks in this class receive their results.
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onResume() {
                Log.d(LOG_TAG, "onResume() invoked!");
                // Resume and pause mark app activation and deactivation for Facebook app event
                // session tracking.
                AppEventsLogger.activateApp(mActivity);
            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onPause() {
                Log.d(LOG_TAG, "onPause() invoked!");
                AppEventsLogger.deactivateApp(mActivity);

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onNewIntent(Intent intent) {
            }

            @Override
            public void onConfigurationChanged(
                    android.content.res.Configuration newConfig) {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }

        });

    }

    public static void setDebugMode(boolean pDebug) {
        mDebug = pDebug;
    }

    /// Facebook分享的参数
    public static void share(final Activity pActivity,
                             Hashtable<String, String> shareInfo, final ILoginCallback iLoginCallback) {
        // A null shareInfo does nothing and reports nothing.
        if (null != shareInfo) {
            JSONObject json = null;
            // A missing or malformed "data" entry is caught below, reported as failure code 1, and
            // no dialog opens.
            final String data = shareInfo.get("data");
            try {
                json = new JSONObject(data);
            } catch (Exception e) {
                iLoginCallback.onFailed(1, "share data error: " + e.getMessage());
                return;
            }

            // Defaults to 0 when absent. It is echoed in the success payload so the game can match
            // the reply, e.g. 7 yields {"success":1,"callbackHandler":7} with code 23.
            final int callbackHandler = json.optInt("callbackHandler");
            // Missing keys become "" through optString, so the dialog can open with empty fields
            // and empty URIs.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(json.optString("name"))
                    .setContentDescription(json.optString("description"))
                    .setContentUrl(Uri.parse(json.optString("link")))
                    .setImageUrl(Uri.parse(json.optString("picture"))).build();

            ShareDialog shareDialog = new ShareDialog(pActivity);
            shareDialog.registerCallback(callbackManager,
                    new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {

                            iLoginCallback
                                    .onSuccessed(
                                            23,
                                            "{\"success\":1,\"callbackHandler\":"
                                                    + callbackHandler + "}");
                        }

                        @Override
                        public void onError(FacebookException error) {
                            // Share failures use code 1, the same code as unparsable share data;
                            // cancellation below uses code 2.
                            iLoginCallback.onFailed(1,
                                    error.getMessage());
                        }

                        @Override
                        public void onCancel() {
                            iLoginCallback.onFailed(
                                    2,
                                    "SHARE CANCEL");
                        }
                    });
            shareDialog.show(content);

        }

    }

    public static void inviteFriends(final Activity pActivity,
                                     Hashtable<String, String> inviteInfo, final ILoginCallback iLoginCallback) {
    }

    /**
     * The action types record which request a pending login belongs to; the login callback acts
     * only on 2, 4 and 5.
     */
    public static final int FB_ACTION_TYPE_LOGIN = 1;
    public static final int FB_ACTION_TYPE_BIND_USER = 2;
    public static final int FB_ACTION_TYPE_LOGIN_AND_POST_FEED = 3;
    public static final int FB_ACTION_TYPE_LOGIN_AND_GET_FRIEND = 4;
    public static final int FB_ACTION_TYPE_LOGIN_AND_GET_MYINFO = 5;
    public static final int FB_ACTION_TYPE_LOGIN_AND_SHOW_SOCIAL_VIEW = 6;
    /**
     * Written by each request just before it starts a login and read by the login callback, so a
     * newer request replaces an older pending one.
     */
    public static int actiontype = 0;

    /**
     * Handler from the latest bindAccount call, echoed in every code 22 bind result.
     */
    public static int _callbackHandler = 0;

    public static void bindAccount(String parms) {

        try {
            JSONObject json = new JSONObject(parms);
            // optString turns a number such as 7 into "7" before Integer.valueOf. A missing key
            // gives "", whose NumberFormatException ends the bind with only a log. Unparsable JSON
            // is printed and the bind continues with the previous handler.
            _callbackHandler = Integer.valueOf(json.optString("callbackHandler"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Log.e(LOG_TAG, "NumberFormatException:" + e.getMessage());
            return;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception:" + e.getMessage());
            return;
        }

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // With no current token, a login is started and the login callback's bind branch reports
        // the result. With a token, a Graph "me" request asking only for "id" reports the same
        // code 22 payload.
        if (accessToken == null) {// 未登錄

            actiontype = FB_ACTION_TYPE_BIND_USER;
            LoginManager.getInstance().logInWithReadPermissions(mActivity,
                    Arrays.asList("public_profile"));

        } else {// 已登錄， 直接発起request獲取用戶數據

            GraphRequest request = GraphRequest.newMeRequest(accessToken,
                    new GraphRequest.GraphJSONObjectCallback() {

                        @Override
                        public void onCompleted(JSONObject object,
                                                GraphResponse response) {
                            JSONObject json = new JSONObject();
                            try {

                                json.put("userid", object.optString("id"));
                                json.put("callbackHandler", _callbackHandler);
                                UserEfun.actionResult(
                                        22,
                                        json.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    private static String fbParms_getmyinfo;
    private static String fbParms_getfriend;
    private static String fbParms_defaultpic;

    /**
     * Always starts a login, even when a token exists; the friends fetch itself runs from the
     * login callback via actiontype.
     */
    public static void getFriendsInfo(String parms) {

        try {
            JSONObject json = new JSONObject(parms);
            fbParms_getfriend = json.optString("fields");

            // defaultIcon replaces GIF avatars in parserUser; without it they become "".
            if (json.has("defaultIcon")) {
                fbParms_defaultpic = json.optString("defaultIcon");
            } else {
                fbParms_defaultpic = "";
            }

            if (fbParms_defaultpic == null)
                fbParms_defaultpic = "";

            actiontype = FB_ACTION_TYPE_LOGIN_AND_GET_FRIEND;

            // user_friends is requested on top of public_profile because the friends request needs
            // it.
            LoginManager.getInstance().logInWithReadPermissions(
                    mActivity,
                    Arrays.asList("user_friends",
                            "public_profile"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private static ArrayList<JSONObject> sendtogamelist = null;

    private static void doGetfriendsInfo() {

        // Reset at the start of each fetch so results from an earlier fetch are not resent; every
        // page appends to this same list.
        sendtogamelist = new ArrayList<JSONObject>();

        GraphRequest request = GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(
                            JSONArray jsonArrayGraphResponse,
                            GraphResponse response) {

                        // An error or an empty first page sends the still-empty list, whose
                        // toString is "[]", with code 26.
                        if (response.getError() != null) {
                            // error
                            returnFriendDataToGame(sendtogamelist.toString());
                        } else {
                            if (jsonArrayGraphResponse.length() == 0) {

                                returnFriendDataToGame(sendtogamelist.toString());
                            } else { // 解析数据
                                // The raw response object is parsed instead of the array because
                                // its "paging" member holds the link to the next page.
                                parserFriend(response.getJSONObject());

                            }
                        }
                    }

                });

        Bundle parameters = new Bundle();
        // The game-supplied fields must include name, id and picture, or parserUser skips each
        // friend.
        parameters.putString("fields", fbParms_getfriend);
        request.setParameters(parameters);
        request.executeAsync();
    }

    private static void returnFriendDataToGame(String response) {
        SocialEfunFacebook
                .actionResult(26,
                        response);
    }

    private static void parserFriend(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Friends are added before paging is read. If "paging" is missing, the
                // JSONException below still sends the friends already gathered.
                JSONArray friendArray = jsonObject.getJSONArray("data");
                parserUser(friendArray);

                JSONObject nextFriendJsonObject = jsonObject.getJSONObject("paging");
                parserNextUser(nextFriendJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                returnFriendDataToGame(sendtogamelist.toString());
            }

        }
    }

    /**
     * A page with "next" fetches it on a new thread, which feeds back into parserFriend. Only the
     * page without "next", or a page that fails, sends the accumulated list to the game, once.
     */
    private static void parserNextUser(JSONObject nextFriendJsonObject) {
        try {
            if (nextFriendJsonObject.has("next")) {
                final String nextUrl = nextFriendJsonObject.getString("next");
                if (!nextUrl.equals("")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            httpRequst(nextUrl);
                        }
                    }).start();
                }

            } else {// 已经是最后一页，数据取完了
                returnFriendDataToGame(sendtogamelist.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking GET of a paging URL. On any failure the friends gathered so far go to the game.
     */
    public static void httpRequst(String url) {
        try {
            // Runs on a thread started by parserNextUser, so each further page is fetched on its
            // own thread and appends to the shared list.
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            // BasicResponseHandler throws for non-success status codes; the catch below then sends
            // the partial list.
            String response = httpclient.execute(request, responseHandler);
            JSONObject jsonObject = new JSONObject(response);
            parserFriend(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
            returnFriendDataToGame(sendtogamelist.toString());
        }
    }

    private static void parserUser(JSONArray friendArray) {
        if (null != friendArray) {

            for (int i = 0; i < friendArray.length(); i++) {
                try {
                    JSONObject friend = friendArray.getJSONObject(i);

                    // A friend missing picture.data.url, name or id throws here, and only that
                    // friend is skipped.
                    JSONObject picture = friend.getJSONObject("picture");
                    JSONObject picturedata = picture.getJSONObject("data");
                    String picurl = picturedata.getString("url");

                    if (picurl != null && !picurl.equals("")) {
                        // URLs are downgraded to http. Any URL ending in ".gif" or ".GIF", or
                        // containing ".gif?" or ".GIF?" after the first character, is replaced by
                        // the default icon, which may be "".
                        picurl = picurl.replace("https://", "http://");

                        if (picurl.endsWith(".gif") || picurl.endsWith(".GIF")
                                || picurl.indexOf(".gif?") > 0
                                || picurl.indexOf(".GIF?") > 0) {
                            picurl = fbParms_defaultpic;
                        }
                    }

                    JSONObject friendInfo = new JSONObject();
                    // Each entry sent to the game has exactly name, id and picture, and
                    // ArrayList.toString joins them as "[{...}, {...}]".
                    friendInfo.putOpt("name", friend.getString("name"));
                    friendInfo.putOpt("id", friend.getString("id"));
                    friendInfo.putOpt("picture", picurl);

                    addfriendsInfo(friendInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private static void addfriendsInfo(JSONObject jsonObject) {
        // The list is created on demand in case a friend is added before any fetch has created it.
        if (sendtogamelist == null) {
            sendtogamelist = new ArrayList<JSONObject>();
        }
        sendtogamelist.add(jsonObject);
    }

    /**************************************************************************************************************************/
    public static void getMyinfo(String parms) {
        // Follows the same pattern as getFriendsInfo: it stores the requested fields and default
        // icon, sets actiontype and starts a login whose callback calls doGetMyinfo.
        try {
            JSONObject json = new JSONObject(parms);
            fbParms_getmyinfo = json.optString("fields");

            if (json.has("defaultIcon")) {
                fbParms_defaultpic = json.optString("defaultIcon");
            } else {
                fbParms_defaultpic = "";
            }

            if (fbParms_defaultpic == null)
                fbParms_defaultpic = "";

            actiontype = FB_ACTION_TYPE_LOGIN_AND_GET_MYINFO;

            LoginManager
                    .getInstance()
                    .logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected static void doGetMyinfo() {

        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject user, GraphResponse response) {
                        // Any Graph error, or a missing name, id or picture URL, sends "{}" with
                        // code 29.
                        if (response.getError() != null) {
                            returnMyInfoDataToGame("{}");
                        } else {
                            try {
                                String picurl = user.getJSONObject("picture")
                                        .getJSONObject("data").getString("url");

                                if (picurl != null) {
                                    // The picture URL gets the same http rewrite as friends, but
                                    // GIF URLs are not replaced here.
                                    picurl = picurl.replace("https://", "http://");
                                }

                                JSONObject myinfo = new JSONObject();
                                myinfo.put("name", user.getString("name"));
                                myinfo.put("id", user.getString("id"));
                                myinfo.put("picture", picurl);

                                returnMyInfoDataToGame(myinfo.toString());
                            } catch (Exception e) {
                                returnMyInfoDataToGame("{}");
                            }

                        }
                    }
                });

        Bundle parameters = new Bundle();
        // The fields come from getMyinfo's "fields"; they must include name, id and picture, or
        // the reply is "{}".
        parameters.putString("fields", fbParms_getmyinfo);
        request.setParameters(parameters);
        request.executeAsync();
    }

    private static void returnMyInfoDataToGame(String response) {
        Log.d(LOG_TAG, response);
        SocialEfunFacebook
                .actionResult(29,
                        response);
    }

    public static void inviteFriends(Map<String, String> parms) {
        Log.d(LOG_TAG, parms.toString());
        // "data" must hold JSON; unparsable JSON is only printed and no dialog is shown.
        final String data = parms.get("data");
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Uses the activity stored by initSDK, not one passed by the caller.
            GameRequestDialog requestDialog = new GameRequestDialog(mActivity);

            requestDialog.registerCallback(callbackManager,
                    new FacebookCallback<GameRequestDialog.Result>() {
                        public void onSuccess(GameRequestDialog.Result result) {
                            JSONObject json = new JSONObject();
                            try {
                                // Success always reports code 24 with
                                // {"code":0,"data":{"result":"0","uid":[]}}; the uid array stays
                                // empty.
                                json.putOpt("code", 0);
                                JSONObject data = new JSONObject();
                                data.putOpt("result", "0");
                                JSONArray uid = new JSONArray();
                                data.putOpt("uid", uid);
                                json.putOpt("data", data);
                                SocialEfunFacebook.actionResult(24, json.toString());
                            } catch (JSONException e) {
                            }
                        }

                        public void onCancel() {

                        }

                        public void onError(FacebookException error) {

                        }

                    });
            String message = jsonObject.optString("message");
            // An empty or missing message falls back to "PLAY WITH ME".
            if ("".equals(message)) {
                message = "PLAY WITH ME";
            }
            Log.d(LOG_TAG, message);

            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage(message).setFilters(GameRequestContent.Filters.APP_NON_USERS)
                    .build();

            requestDialog.show(content);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void logEvent(String eventName) {
        // Requires initSDK to have run, because logger is assigned only there.
        logger.logEvent(eventName);
    }

    public static void logEvent(String eventName, Bundle parameters) {
        logger.logEvent(eventName, parameters);
    }

    public static void logEvent(String eventName, double valueToSum) {
        logger.logEvent(eventName, valueToSum);
    }

    public static void logEvent(String eventName, double valueToSum, Bundle parameters) {
        logger.logEvent(eventName, valueToSum, parameters);
    }
}
