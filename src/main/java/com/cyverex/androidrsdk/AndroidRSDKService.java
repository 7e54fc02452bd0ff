/*
 * Connects the game's platform requests to a plugin-based SDK and turns the SDK's numeric
 * callbacks back into GameAPI responses. setup starts the plugin system and registers one listener
 * each on the user, payment, push, share and social modules. Requests such as login, purchase and
 * postFeed pick a plugin id and forward the call; their results arrive later through those
 * listeners, not through the returned strings. The instance fields carry state between the two
 * sides: the login plugin id chosen in login is used by later user-module calls, purchase leaves
 * the item for the payment callback, and gameLoginCallback caches role data that level-up reports
 * reuse. Activity lifecycle events are passed on to PluginWrapper and to the superclass.
 */
package com.cyverex.androidrsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;
import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;
import com.peltetra.framework.java.RSDKPush;
import com.peltetra.framework.java.RSDKShare;
import com.peltetra.framework.java.RSDKSocial;
import com.peltetra.framework.java.RSDKUser;
import com.peltetra.framework.java.ToolBarPlaceEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the game-facing methods and the SDK listener callbacks read and write these fields, so a
 * value one side sets is often consumed by the other.
 */
@SuppressLint("DefaultLocale") public class AndroidRSDKService extends PlatformService {
	/**
	 * Set only by login; the RSDKUser calls in other methods all pass this id, so it is null until
	 * login has run.
	 */
	private String _currentLoginPluginId;
	/**
	 * Set by postFeed to the plugin the share was sent through.
	 */
	private String _currentSharePluginId;
	private String _currentPaymentPluginId;
	/**
	 * Kept so the asynchronous payment-success callback can put the order id on it and report it
	 * to analytics.
	 */
	private StoreItem _currentStoreItem;
	/**
	 * Built by gameLoginCallback; getRayNoviceGuideEnd reads it.
	 */
	private GameUserInfo _gInfo;
	/**
	 * This and the next four fields are cached by gameLoginCallback and reused by getRayUserLvUp.
	 */
	private String _isPayUser;
	private String _platformUserID;
	private String _roleId;
	private String _userName;
	private String _zoneName;
	private LinearLayout myLayout;
	/**
	 * Makes appBootEvent run once, on the first code 0 from whichever of the user, share or social
	 * listeners calls back first.
	 */
	private boolean initSuccess=false;
	/**
	 * Set by social callback 9 with message "true"; onExit uses it up on its next call.
	 */
	private boolean onbackpressed = false;
	/**
	 * Filled by social callback 30 and returned by getInviterUserId.
	 */
	private String _inviteUserId="";
	/**
	 * Until getLoadEnd sets this, login failure and cancel callbacks are not passed to the game.
	 */
	private boolean isLoadEnd = false;
	/**
	 * Login user type from the user plugin. Type "2" adds a share-plugin account switch on logout
	 * and token fields in setUserId; an empty type becomes "4" on login success; logout and user
	 * callback 15 clear it. It is static, so every instance sees the same value.
	 */
	private static String userType = "";
	/**
	 * Token parsed from the login-success message; setUserId sends it only when userType is "2".
	 */
	private static String fbToken = "";
	/**
	 * Written by user callback 31 and returned by getFbUserEmail.
	 */
	private static String _fbUserGmail = "";
	/**
	 * Set by push callback 1; gameLoginCallback sets the push alias only once this is true.
	 */
	private static boolean getPushTokenSuccess = false;
	
	@Override
	public String getPlatformPrefix() {
		String platformPrefixStr = GameAPI.getConfigData("platformprefix");
		System.out.println("PlatformPrefix:"+platformPrefixStr);
		return platformPrefixStr;
	}

	/**
	 * parent must be stored before initRSDK, which reads meta-data from it. The listeners are
	 * installed after the plugin system starts, and response 19 then tells the game that setup has
	 * run.
	 */
	@Override
	public void setup(Activity parent,ActionListener initListener) {
		this.parent = parent;
		this.initListener=initListener;
		initRSDK();
		setRSDKListener();
		GameAPI.outputResponse(19, null, null);
	}

	/**
	 * The result reaches the game through user listener codes 2, 5 and 6; the returned string is
	 * always "".
	 */
	@Override
	public String login(JSONObject parms,ActionListener loginListener) {
		this.loginListener = loginListener;
		String zoneid = "";
		if (null != parms &&  parms.has("zoneid"))
			zoneid = parms.optString("zoneid");
		String curLoginPluginId = "";
		if (null != parms &&  parms.has("login_pluginid"))
			curLoginPluginId = parms.optString("login_pluginid");
		// With no login_pluginid given, the SDK must expose exactly one user plugin. For example,
		// two plugins and no parameter shows a toast and returns without starting a login.
		if ( curLoginPluginId.equals("") ) {
			ArrayList<String> loginPluginIdList = RSDKUser.getInstance().getPluginId();
			if ( 1 != loginPluginIdList.size() ) {
				showTip("multi login id,but no effective login plugin id");
				Log.d("RSDK", "multi login id,but no effective login plugin id");
				return "";
			} else {
				curLoginPluginId = loginPluginIdList.get(0);
			}
		}
		_currentLoginPluginId = curLoginPluginId;
		RSDKUser.getInstance().login(curLoginPluginId, zoneid, "");
		return "";
	}

	/**
	 * Hides the toolbar first, then uses the plugin's "accountSwitch" if it has one and falls back
	 * to plain "logout" otherwise.
	 */
	@Override
	public String logout(JSONObject parms,ActionListener logoutListener) {
		if ( RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "hideToolBar") ) {
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "hideToolBar");
		}
		if (RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId,
				"accountSwitch")) {
			RSDKUser.getInstance().callFunction(_currentLoginPluginId,
					"accountSwitch");
		} else {
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "logout");
		}
		// Only for type "2" logins: share plugin "100105", if registered, is also asked to switch
		// account.
		if("2".equals(userType)){
			ArrayList<String> shareIds = RSDKShare.getInstance().getPluginId();
			System.out.println("shareIds-->"+shareIds);
			for (String id : shareIds) {
				if ("100105".equals(id)) {
					RSDKShare.getInstance().callFunction(id, "accountSwitch");
				}
			}
		}
		
		userType = "";
		return "";
	}

	/**
	 * Builds the key/value map the IAP plugin takes. Count is fixed at "1", type at "gold", and
	 * price comes from getTotalPrice. Success is handled by the payment listener.
	 */
	@Override
	public String purchase(StoreItem item, ActionListener payListener) {
		_currentStoreItem = item;
		HashMap<String, String> productInfo = new HashMap<String, String>();
		productInfo.put("Product_Price", String.valueOf(item.getTotalPrice()));               // 支付金额
		productInfo.put("Product_Name", item.getName());                  // 商品名称
		productInfo.put("Server_Id", item.getZoneID());						// 游戏区服id
		productInfo.put("Product_Count","1");								// 固定值为1
		productInfo.put("Role_Id", item.getGameID());						// 游戏角色id
		productInfo.put("Role_Name", item.getUserName());					// 游戏角色名
		productInfo.put("Product_Id", item.getID());						// 商品id
		productInfo.put("Product_Type", "gold");							// 固定值
		productInfo.put("Coin_Num", item.getGoldNum());
		productInfo.put("Pid", item.getPlatformUID());						// 当前用户的平台帐号id
		productInfo.put("Third_Pay", item.getThirdPay());
		productInfo.put("Currency_Type", item.getCurrency());
		// EXT repeats the product id inside a JSON string; if putOpt throws, EXT is sent as "{}".
		JSONObject extJSON = new JSONObject();
		try {
			extJSON.putOpt("Platform_Product_Id", item.getID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		productInfo.put("EXT", extJSON.toString());

		// getPayPluginId must not return null, because equals is called on it. An empty id makes
		// the single registered IAP plugin the default, as in login.
		String payPluginId = item.getPayPluginId(); 
		if ( payPluginId.equals("") ) {
			ArrayList<String> idArrayList = RSDKIAP.getInstance().getPluginId();
			if ( 1 != idArrayList.size() ) {
				showTip("multi payment id,but no effective payment plugin id");
				Log.d("RSDK", "multi payment id,but no effective payment plugin id");
				return "";
			} else {
				payPluginId = idArrayList.get(0);
			}
		}
		_currentPaymentPluginId = payPluginId;
		RSDKIAP.getInstance().payForProduct(payPluginId, productInfo);
		return "";
	}

	/**
	 * The lifecycle methods that follow hand each event to PluginWrapper and to the superclass.
	 * onActivityResult and onWindowFocusChanged call the superclass first; the others call
	 * PluginWrapper first.
	 */
	@Override
	public String onGamePause() {
		PluginWrapper.onPause();
		return super.onGamePause();
	}

	@Override
	public String onGameStop() {
		PluginWrapper.onStop();
		return super.onGameStop();
	}

	@Override
	public String onGameResume() {
		PluginWrapper.onResume();
		return super.onGameResume();
	}

	@Override
	public String onGameNewIntent(Intent intent) {
		PluginWrapper.onNewIntent(intent);
		return super.onGameNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Calls the login plugin's "destroy" before releasing the whole plugin system.
	 */
	@Override
	public void destroy() {
		System.out.print("destroy start");
		RSDKUser.getInstance().callFunction(_currentLoginPluginId, "destroy");
		RSDK.getInstance().release();
		System.out.print("destroy end");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		PluginWrapper.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Three outcomes. If the plugin has "exit", it handles the exit and "" is returned. Otherwise
	 * a pending onbackpressed flag is cleared and "" is returned. Otherwise the superclass exit
	 * runs. For example, after social callback 9 with "true", the first onExit returns "" and the
	 * second reaches super.
	 */
	@Override
	public String onExit(JSONObject parms, ActionListener exitListener) {
		String s;
		if ( RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "exit") ) {
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "exit");
			s = "";
		} else {
			if(onbackpressed){
				onbackpressed=false;
				s = "";
			}else{
				s = super.onExit(parms, exitListener);
			}
		}
		return s;
	}

	/**
	 * If the login plugin supports "sinaExit", it takes over. Otherwise the back press goes to
	 * PluginWrapper and then to the superclass.
	 */
	@Override
	public String onExitDown(JSONObject parms, ActionListener exitDownListener) {
		String s;
		if ( RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "sinaExit") ) {
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "sinaExit");
			s = "";
		} else {
			PluginWrapper.onBackPressed();
			s = super.onExitDown(parms, exitDownListener);
		}
		return s;
	}
	//debugmode设为false
	private void initRSDK() {
		String appKey = "testkey";
		String appSecret = "testsecret";
		// privateKey is read as a string from the parent activity's meta-data, so setup must have
		// stored parent first.
		String privateKey = RayMetaUtil.getMetaValue(parent, "privateKey", "string");
		String oauthLoginServer = "http://sdk.example/rsdk/rayapi/index.php/rsdklogin";

		RSDK.getInstance().initPluginSystem(parent, appKey, appSecret, privateKey, oauthLoginServer);

		RSDKUser.getInstance().setDebugMode(false);
		RSDKIAP.getInstance().setDebugMode(false);
	}

	/**
	 * Every listener switches on the SDK's result code and ignores codes it does not list.
	 */
	private void setRSDKListener() {
		// user
		RSDKUser.getInstance().setListener(new RSDKListener() {
			
			@Override
			public void onCallBack(int code, String msg) {
				switch (code) {
				// Code 0 from the user, share and social listeners all leads to setInitsuccess,
				// which acts only once.
				case 0:
					setInitsuccess();
					break;
				case 2: {
					System.out.println("-------------login success--------------");
					// Id, prefix and type come from the plugin chosen in login. Only type "2" also
					// fetches an extra user id; an empty type is reported as "4".
					String pid = RSDKUser.getInstance().getUserID(_currentLoginPluginId);
					String prefix = RSDKUser.getInstance().getUserIDPrefix(_currentLoginPluginId);
					userType = RSDKUser.getInstance().getLoginUserType(_currentLoginPluginId);
					String _fbuserid = "";
					if("2".equals(userType)){
						_fbuserid = RSDKUser.getInstance().callStringFunction(_currentLoginPluginId, "getFacebookUserID");
					}else if("".equals(userType)){
						userType = "4";
					}
					System.out.println("send to game fbuid-->"+_fbuserid);
					// getFbUserEmail and getInviterUserId return what callbacks 31 and 30 last
					// stored, or "" if those features are off.
					JSONObject outputData=formatDataLoginData("",pid, "", "", "",userType,0,prefix,_fbuserid,getFbUserEmail(),getInviterUserId());
					JSONObject result = formatCppData(0, outputData);
					// Status 0 in the wrapped data marks success to the game's login listener.
					GameAPI.outputResponse(13, result, loginListener);
					if ( RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "showToolBar") ) {
						RSDKParam toolBarPlace = new RSDKParam(ToolBarPlaceEnum.kToolBarTopBottomLeft.getPlace());
						RSDKUser.getInstance().callFunction(_currentLoginPluginId, "showToolBar",toolBarPlace);
					}
					// The token is parsed after the game has been told. A message that is not JSON
					// leaves fbToken unchanged, and a missing "token" key gives "".
					try {
						JSONObject json = new JSONObject(msg);
						fbToken = json.optString("token");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}

				case 4:
					System.out.println("-------------login no need----------------");
					break;

				case 5:
					System.out.println("-------------login failed----------------");
					// Failure and cancel (code 6 below) send status 1, but only after getLoadEnd;
					// before that they are dropped.
					if(isLoadEnd){
						JSONObject cancelLogin = formatCppData(1,null);
						GameAPI.outputResponse(13, cancelLogin, loginListener);
					}
					break;

				case 6:
					System.out.println("-------------login  cancel----------------");
					if(isLoadEnd){
						JSONObject loginCancel = formatCppData(1,null);
						GameAPI.outputResponse(13, loginCancel, loginListener);
					}
					break;

				case 3:
					System.out.println("-------------login time out----------------");
					break;
				case 22:
					System.out.println("bindfbuserinfo--->"+msg);
					GameAPI.apiResponse(22, msg);
					break;
				case 31:
					// getFbUserEmail reads this after asking the plugin, so it returns whatever
					// the latest code 31 stored.
					_fbUserGmail = msg;
					break;
				// Handles this code like logout: tells the game with 9013, switches the share
				// account for type "2", and clears userType.
				case 15:
					GameAPI.outputResponse(9013, null);
					if("2".equals(userType)){
						ArrayList<String> shareIds = RSDKShare.getInstance().getPluginId();
						System.out.println("shareIds-->"+shareIds);
						for (String id : shareIds) {
							if ("100105".equals(id)) {
								RSDKShare.getInstance().callFunction(id, "accountSwitch");
							}
						}
					}
					userType = "";
					break;
				default:
					break;
				}
			}
		});

		// payment
		RSDKIAP.getInstance().setListener(new RSDKListener() {
			@Override
			public void onCallBack(int code, String msg) {
				// Only code 0 is acted on; every callback, success or not, ends with
				// resetPayState.
				switch (code) {
				case 0:
					System.out.println("------------------payment success------------------");
					String orderid="";
					String platorderid="";
					try {
						JSONObject payjsonobject = new JSONObject(msg);
						orderid = payjsonobject.optString("game_order_id");
						platorderid = payjsonobject.optString("platform_order_id");
						// The platform order id falls back to the game order id. For example,
						// {"game_order_id":"A1"} gives "A1" for both.
						if("".equals(platorderid)||platorderid==null){
							platorderid=orderid;
						}
						// The order must be on the item before purchaseEvent reads it through
						// getOrder. If msg is not JSON, purchaseEvent still runs, with an empty
						// platform order id.
						_currentStoreItem.setOrder(orderid);
						System.out.println("---game-order-id--->"+orderid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					purchaseEvent(_currentStoreItem,platorderid);
					break;
				default:
					break;
				}
				RSDKIAP.getInstance().resetPayState();
			}
		});
		
		// Push
		RSDKPush.getInstance().setListener(new RSDKListener() {
			@Override
			public void onCallBack(int code, String msg) {
				Log.d("RSDKPush", msg);
				switch (code) {
				// Code 0 passes the message to the game as 9502; code 1 only records that the push
				// token is ready.
				case 0:
					GameAPI.apiResponseToGame(9502, msg);
					break;
				case 1:
					getPushTokenSuccess = true;
					break;
				default:
					break;
				}
			}
		});
		
		// Share
		RSDKShare.getInstance().setListener(new RSDKListener() {
			@Override
			public void onCallBack(int code, String msg) {
				Log.d(String.valueOf(code),msg);
				switch (code) {
				case 0:
					setInitsuccess();
					break;
				case 23:{
					Log.d("share", msg);
					GameAPI.apiResponse(23, msg);
					break;
				}
				default:
					break;
				}
			}
		});
		
		// social
		RSDKSocial.getInstance().setListener(new RSDKListener() {
			@Override
			public void onCallBack(int code, String msg) {
				Log.d(String.valueOf(code),msg);
				switch (code) {
				case 0:
					setInitsuccess();
					break;
				// Only the exact message "true" sets the flag.
				case 9:
					if("true".equals(msg)){
						onbackpressed = true;
					}
					break;
				// Code 24 reaches the game as 9017, while codes 26 and 29 keep their own numbers.
				case 24:
					GameAPI.outputResponse(9017, msg);
					break;
				case 26:
					GameAPI.outputResponse(26, msg);
					break;
				case 29:
					GameAPI.outputResponse(29, msg);
					break;
				case 30:
					_inviteUserId = msg;
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Returns "" if the login plugin lacks "getFbUserEmail"; otherwise it triggers the plugin and
	 * returns the cached _fbUserGmail.
	 */
	public String getFbUserEmail() {
		String email;
		if ( !RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "getFbUserEmail") ) {
			email = "";
		} else {
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "getFbUserEmail");
			System.out.println("getFbUserEmail.."+_fbUserGmail);
			email = _fbUserGmail;
		}
		return email;
	}

	/**
	 * Any non-null value of the meta-data key "getsocial_fbinviter_flag" turns this on. Without it
	 * the result is ""; with it the result is the _inviteUserId last set by social callback 30,
	 * which starts as "".
	 */
	public String getInviterUserId() {
		String inviterUserId;
		String getsocial_inviter_flag = RayMetaUtil.getMetaValue(parent, "getsocial_fbinviter_flag", "string");
		if ( null == getsocial_inviter_flag ) {
			inviterUserId = "";
		} else {
			RSDKSocial.getInstance().callFunction("getInviterUserId");
			System.out.println("_inviterfbUserId.."+_inviteUserId);
			inviterUserId = _inviteUserId;
		}
		return inviterUserId;
	}

	/**
	 * Returns "" when the login plugin does not support the call.
	 */
	@Override
	public String getPlatformCustomChannelId() {
		String channelId;
		System.out.println("getPlatformCustomChannelIdinit");
		if ( RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "getPlatformCustomChannelId") ) {
			System.out.println("RSDKUsergetPlatformCustomChannelId");
			channelId = RSDKUser.getInstance().callStringFunction(_currentLoginPluginId,"getPlatformCustomChannelId");
			System.out.println("getPlatformCustomChannelId-->"+channelId);
		} else {
			System.out.println("getPlatformCustomChannelId-->return");
			channelId = "";
		}
		return channelId;
	}

	/**
	 * A null parms returns "" without calling the superclass. Missing keys become "" through
	 * optString.
	 */
	@Override
	public String gameLoginCallback(JSONObject parms) {
		Log.d("RSDK", "gameLoginCallback start:" + parms);
		String s;
		if ( null == parms ) {
			s = "";
		} else {
			_platformUserID = parms.optString("pid");
			_roleId = parms.optString("gameid");
			_userName = parms.optString("username");
			String userLv = parms.optString("userlv");
			String zoneID = parms.optString("zoneid");
			_zoneName = parms.optString("zonename");
			String isNew = parms.optString("isnew");
			String backday = parms.optString("backday");
			String inguide = parms.optString("inguide");
			_isPayUser = parms.optString("ispayuser");
			String ext = parms.optString("ext");

			_gInfo = new GameUserInfo();
			_gInfo.platformUserID = _platformUserID;
			_gInfo.isPayUser = _isPayUser;
			_gInfo.gameUserID = _roleId;
			_gInfo.zoneID = zoneID;
			_gInfo.gameUserName = _userName;
			_gInfo.zoneName = _zoneName;
			_gInfo.backday = backday;
			_gInfo.inGuide = inguide;
			_gInfo.isNew = isNew;
			_gInfo.level = userLv;
			// logType gets the same value as isNew.
			_gInfo.logType = isNew;
			_gInfo.extData = ext;

			// isnew "1" logs registration before the user info goes to the plugin, and "0" logs
			// login after it; any other value logs neither.
			if ( _gInfo.isNew.equals("1") ) {
				registEvent(_gInfo);
			}
			
			RSDKUser.setGameUserInfo(_currentLoginPluginId, _gInfo);

			if ( _gInfo.isNew.equals("0") ) {
				loginEvent(_gInfo);
			}
			setUserId(_userName, _platformUserID, _roleId);
			// The alias uses the role id and is set only after push callback 1 has arrived.
			if(getPushTokenSuccess){
			RSDKPush.setAlias(_roleId);		
			}
			Log.d("RSDK", "gameLoginCallback end");
			s = super.gameLoginCallback(parms);
		}
		return s;
	}
	
	/**
	 * Runs only when the meta-data key "getsocial_setuserid_flag" exists.
	 */
	private void setUserId(String username, String platformUserID, String gameUserID) {
		String getsocial_setuserid_flag = RayMetaUtil.getMetaValue(parent, "getsocial_setuserid_flag", "string");
		if(getsocial_setuserid_flag != null){
			Map<String,String> map = new HashMap<String,String>();
			map.put("displayname",username);
			// An empty platform id falls back to the game id. For example, pid "" and gameid "77"
			// give "77".
			map.put("userid",("".equals(platformUserID) ? gameUserID:platformUserID));
			if("2".equals(userType)){
				map.put("isfblogin","true");
				map.put("token",fbToken);
			}
			// The map is sent as Map.toString text, such as {userid=77, displayname=x}, not JSON,
			// and HashMap does not fix the key order.
			RSDKParam p = new RSDKParam(map.toString());
			RSDKSocial.getInstance().callFunction("setUserId", p);
		}
	}

	/**
	 * parms must not be null. Only level and zone come from it; the rest comes from fields cached
	 * by gameLoginCallback.
	 */
	@Override
	public String getRayUserLvUp(JSONObject parms) {
		Log.d("RSDK", "getRayUserLvUp start data:" + parms);
		String userLv = parms.optString("userlv");
		String zoneID = parms.optString("zoneid");
		GameUserInfo gInfo = new GameUserInfo();
		gInfo.platformUserID = _platformUserID;
		gInfo.isPayUser = _isPayUser;
		gInfo.gameUserID = _roleId;
		gInfo.zoneID = zoneID;
		gInfo.gameUserName = _userName;
		gInfo.zoneName = _zoneName;
		gInfo.level = userLv;
		RSDKUser.setGameUserInfo(_currentLoginPluginId, gInfo);
		updateEvent(gInfo);
		Log.d("RSDK", "getRayUserLvUp end");
		return "";
		
	}
	/**
	 * Opens updateUrl with an ACTION_VIEW intent from the current activity; parms must not be
	 * null.
	 */
	@Override
	public String forceUpdateApp(JSONObject parms, ActionListener forceUpdate) {

		String updateUrl = parms.optString("updateUrl");
		Uri uri = Uri.parse(updateUrl);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		getCurrentActivity().startActivity(it);
		return "";
	}
	
	/**
	 * The toast is posted to the UI thread, which Android toasts require.
	 */
	private void showTip(final String s) {
		getCurrentActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(parent, s, Toast.LENGTH_SHORT).show();			
			}
		});
	}

	/**
	 * The whole parms JSON goes to the social plugin as one string, so parms must not be null;
	 * getMyInfo below does the same.
	 */
	@Override
	public void getFriend(JSONObject parms) {
		System.out.println("getFriend parms-->"+parms.toString());
		RSDKParam p = new RSDKParam(parms.toString());
		RSDKSocial.getInstance().callFunction("fbGetFriendsInfo", p);
	}

	@Override
	public void getMyInfo(JSONObject parms) {
		System.out.println("getmyinfo parms-->"+parms.toString());
		RSDKParam p = new RSDKParam(parms.toString());
		RSDKSocial.getInstance().callFunction("fbGetMyInfo", p);
	}

	/**
	 * Plugin choice works as in login. The special id "300008" opens the social activity and
	 * returns before any share. Otherwise the whole parms JSON is sent under "data".
	 */
	@Override
	public String postFeed(JSONObject parms,ActionListener feedListener){
		String curSharePluginId = "";
		if (null != parms && parms.has("share_pluginid")) {
			curSharePluginId = parms.optString("share_pluginid");
		}
		if ("".equals(curSharePluginId)) {
			ArrayList<String> sharePluginIdList = RSDKShare.getInstance().getPluginId();
			if (1 != sharePluginIdList.size()) {
				showTip("multi share id,but no effective login plugin id");
				Log.d("RSDK", "multi share id,but no effective share plugin id");
				return "";
			} else {
				curSharePluginId = sharePluginIdList.get(0);
			}
		} else if ("300008".equals(curSharePluginId)) {
			RSDKSocial.getInstance().callFunction("showGetSocialActivity");
			return "";
		}
		_currentSharePluginId = curSharePluginId;
		System.out.println("postFeed Supported-->" + _currentSharePluginId);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("data", parms.toString());
		RSDKShare.getInstance().share(_currentSharePluginId, map);
		return "";
	}
	
	/**
	 * The whole parms JSON is passed to the social module under "data".
	 */
	@Override
	public String inviteFriend(JSONObject parms,ActionListener inviteListener) {
		System.out.println("showSocialView Supported");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("data", parms.toString());
		RSDKSocial.getInstance().inviteFriend(paramMap);
		return "";
	}
	
	/**
	 * Does nothing when the login plugin lacks "bindAccount".
	 */
	@Override
	public String bindAccount(JSONObject parms, ActionListener bindListener){
		if ( RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "bindAccount") ) {
			RSDKParam p = new RSDKParam(parms.toString());
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "bindAccount", p);
		}
		return "";
	}
	
	/**
	 * Does nothing when the login plugin lacks "serviceCenter"; parms is passed along only when
	 * present.
	 */
	@Override
	public String contactGM(JSONObject parms,ActionListener contactGMListener){
		if ( RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "serviceCenter") ) {
			if (parms != null) {
				RSDKParam p = new RSDKParam(parms.toString());
				RSDKUser.getInstance().callFunction(_currentLoginPluginId, "serviceCenter", p);
			} else {
				RSDKUser.getInstance().callFunction(_currentLoginPluginId, "serviceCenter");
			}
		}
		return "";
	}
	
	@Override
	public String showCustomPanel(JSONObject parms,ActionListener customPanelListener){
		if(parms != null){
			System.out.println("showCustomPanel data-->" + parms);
			try {
				// The "parms" key holds a nested JSON string. Parse errors are ignored, and only
				// type "1" has an effect.
				JSONObject parm = new JSONObject(parms.optString("parms"));
				String type = parm.optString("type");
				if ( "1".equals(type) ) {//打开手机好友面板
					RSDKSocial.getInstance().callFunction("showFriendsList");
				}
			} catch (JSONException e) {
			}
		}
		return "";
	}
	

	@Override
	public String onGameStart() {
		PluginWrapper.onStart();
		return super.onGameStart();
	}
    /**
     * The first call logs the boot event; later calls do nothing.
     */
    private void setInitsuccess(){
    	if(!initSuccess){
    		initSuccess=true;
    		appBootEvent();
    	}
    }
    /**
     * Sends "activated_app" with an empty map to each analytics plugin.
     */
    private void appBootEvent(){
		ArrayList<String> analyticsPluginIdList = RSDKAnalytics.getInstance().getPluginId();
		for (String id : analyticsPluginIdList) {
			Map<String, String> map = new HashMap<String, String>();
			RSDKAnalytics.getInstance().logEvent(id, "activated_app", map);
		}
    }
	/**
	 * Reads _gInfo, so gameLoginCallback must have run. Nothing is logged when there is no game
	 * user id.
	 */
	@Override
    public String getRayNoviceGuideEnd() {
		if ( "".equals(_gInfo.gameUserID) || null == _gInfo.gameUserID ) {
			return "";
		}
		ArrayList<String> analyticsPluginIdList = RSDKAnalytics.getInstance().getPluginId();
		for (String id : analyticsPluginIdList) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("game_user_id", _gInfo.gameUserID);
			map.put("platform_user_id", _gInfo.platformUserID);
			map.put("game_user_name", _gInfo.gameUserName);
			map.put("level", _gInfo.level);
			map.put("server_id", _gInfo.zoneID);
			map.put("server_name", _gInfo.zoneName);
			RSDKAnalytics.getInstance().logEvent(id, "completed_tutorial", map);
		}
		return super.getRayNoviceGuideEnd();
	}
	

    /**
     * Sends "completed_pay" to each analytics plugin, using the order that the payment callback
     * set on the item.
     */
    public void purchaseEvent(StoreItem item,String platform_orderid){
		ArrayList<String> analyticsPluginIdList = RSDKAnalytics.getInstance().getPluginId();
		for (String id : analyticsPluginIdList) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("game_user_id", item.getGameID());
			map.put("platform_user_id", item.getPlatformUID());
			map.put("level", item.getUserLv());
			// An empty or null VIP level is reported as "0".
			map.put("vip_level", ("".equals(item.getUserVIPLv())||item.getUserVIPLv()==null) ? "0":item.getUserVIPLv());
			map.put("server_id", item.getZoneID());
			map.put("server_name", item.getZoneID());
			map.put("content_id", item.getID());
			map.put("currency", item.getCurrency());
			Log.d("currency", item.getCurrency());
			map.put("price", String.valueOf(item.getTotalPrice()));
			map.put("channel", "iap");
			map.put("content_type", "Diamond");
			map.put("num_items", item.getGoldNum());
			map.put("num_transactions", "1");
			map.put("game_orderid", item.getOrder());
			map.put("platform_orderid", platform_orderid);
			RSDKAnalytics.getInstance().logEvent(id, "completed_pay", map);
		}
    }
	/**
	 * Like loginEvent and updateEvent, this skips users without a game user id and logs one event
	 * to each analytics plugin.
	 */
	public void registEvent(GameUserInfo u) {
		if ( "".equals(u.gameUserID) || null == u.gameUserID )
			return;
		ArrayList<String> analyticsPluginIdList = RSDKAnalytics.getInstance().getPluginId();
		for (String id : analyticsPluginIdList) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("game_user_id", u.gameUserID);
			map.put("platform_user_id", u.platformUserID);
			map.put("game_user_name", u.gameUserName);
			map.put("server_id", u.zoneID);
			map.put("server_name", u.zoneName);
			map.put("registration_method", "client");
			RSDKAnalytics.getInstance().logEvent(id, "completed_registration", map);
		}
    }
	private void loginEvent(GameUserInfo u) {
		if ( "".equals(u.gameUserID) || null == u.gameUserID )
			return;
		ArrayList<String> analyticsPluginIdList = RSDKAnalytics.getInstance().getPluginId();
		for (String id : analyticsPluginIdList) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("game_user_id", u.gameUserID);
			map.put("platform_user_id", u.platformUserID);
			map.put("game_user_name", u.gameUserName);
			map.put("level", u.level);
			map.put("server_id", u.zoneID);
			map.put("server_name", u.zoneName);
			map.put("vip_level", "0");
			RSDKAnalytics.getInstance().logEvent(id, "completed_login", map);
		}

	}
	private void updateEvent(GameUserInfo u) {
		if ( "".equals(u.gameUserID) || null == u.gameUserID )
			return;
		ArrayList<String> analyticsPluginIdList = RSDKAnalytics.getInstance().getPluginId();
		for (String id : analyticsPluginIdList) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("game_user_id", u.gameUserID);
			map.put("platform_user_id", u.platformUserID);
			map.put("game_user_name", u.gameUserName);
			map.put("level", u.level);
			map.put("server_id", u.zoneID);
			map.put("server_name", u.zoneName);
			map.put("vip_level", "0");
			RSDKAnalytics.getInstance().logEvent(id, "user_update", map);
		}
	}
	/**
	 * Type "1" calls the plugin's "customAction" and type "2" calls "showUserMannger"; each
	 * returns "" if unsupported. Other types, a missing "parms" or "type" key, or a null plugin
	 * result all give "".
	 */
	@Override
	public String customAction(JSONObject parms, ActionListener cusAction) {
		Log.d("CustomActionData",parms.toString());
		String result = "";
		try {
			JSONObject parm = parms.getJSONObject("parms");
			String type = parm.getString("type");
			if ("1".equals(type)) {
				if ( RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "customAction") ) {
					result = RSDKUser.getInstance().callStringFunction(_currentLoginPluginId, "customAction");
				}else{
					return "";
				}
			}else if ("2".equals(type)) {
				if ( RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "showUserMannger") ) {
					result = RSDKUser.getInstance().callStringFunction(_currentLoginPluginId, "showUserMannger");
				}else{
					return "";
				}
			}
			if(result!=null){
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	//游戏loading结束
	@Override
	public String getLoadEnd(JSONObject parms) {
		// From here on, login failure and cancel callbacks are passed to the game.
		isLoadEnd = true;
		Log.d("androidrsdkservice","isloadend:"+isLoadEnd);
		return "";
	}
}
