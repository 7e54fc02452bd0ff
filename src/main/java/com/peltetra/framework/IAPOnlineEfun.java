/*
 * Sells a product through the Efun SDK's Google payment, with every outcome reported through
 * IAPWrapper.onPayResult under a numeric code. The constructor stores the activity and this
 * instance in statics, then initializes EfunWrapper on the main thread, reporting 5 for success
 * and 6 for failure. payForProduct reads the store product id from the EXT JSON and the price,
 * then on the main thread checks initialization, network and login in that order. It logs in first
 * when needed, and then builds a payment entity from UserEfun.mUserInfo. Because the state is
 * static, the most recently constructed instance is the one results are reported under.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.efun.core.callback.EfunPayCallBack;
import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.constant.EfunPayType;
import com.efun.sdk.entrance.entity.EfunPayEntity;
import com.peltetra.framework.java.RSDKIAP;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPOnlineEfun implements InterfaceIAP {

    private static final String LOG_TAG = "IAPOnlineEfun";
    private static Activity mActivity = null;
    private static InterfaceIAP mIAPOnline = null;

    public IAPOnlineEfun(Context context) {
        // The context must be an Activity, or this cast throws.
        mActivity = (Activity) context;
        // Kept static so that payResult, including from callbacks, reports under the latest
        // instance.
        mIAPOnline = this;
        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }

    private static boolean mDebug = false;

    private static void LogD(String msg) {
        if (mDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    @Override
    public String getPluginVersion() {
        return EfunWrapper.getPluginVersion();
    }

    @Override
    public String getSDKVersion() {
        return EfunWrapper.getSDKVersion();
    }

    @Override
    public String getPluginId() {
        return EfunWrapper.getPluginId();
    }

    @Override
    public String getOrderId() {
        return mOrderId;
    }

    private static String mOrderId = "";

    @Override
    public void setDebugMode(boolean debug) {
        mDebug = debug;
        EfunWrapper.setDebugMode(mDebug);
    }

    private void configDeveloperInfo(final Hashtable<String, String> devInfo) {
        LogD("initDeveloperInfo invoked " + devInfo.toString());

        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Init outcomes are sent as pay results: success uses code 5 and failure code 6.
                ILoginCallback initCallback = new ILoginCallback() {
                    @Override
                    public void onFailed(int pErrorCode, String pMsg) {
                        payResult(6, "initSDK failed! " + pMsg);
                    }

                    @Override
                    public void onSuccessed(int pActionRet, String pMsg) {
                        payResult(5, pMsg);
                    }
                };
                boolean ret = EfunWrapper.initSDK(mActivity, devInfo, initCallback);
                // A false return is also reported as code 6, separately from whatever the init
                // callback reports.
                if (!ret) {
                    payResult(6, "efunWrapper.initSDK false");
                }

            }
        });
    }

    /**
     * Set in payForProduct and read later inside its main-thread runnable and login callback.
     */
    private static String platformProductId = "";


    private void payOnline(final String productId, final String price) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Pay state is reset before each attempt builds a new payment.
                RSDKIAP.getInstance().resetPayState();
                String remark = "android";

                // The remark is "android_3th" when EfunWrapper.type is "efun_efun", and "android"
                // otherwise.
                if ("efun_efun".equals(EfunWrapper.type)) {
                    remark = "android_3th";
                    System.out.println("efun_efun_pay_remark-->" + remark);
                }
                EfunPayEntity efunPayEntity = new EfunPayEntity();
                efunPayEntity.setUserId(EfunWrapper.getUserID());// 用户userID
                // Credit id and role id both use the game user id, and the server code is the zone
                // id.
                efunPayEntity.setCreditId(UserEfun.mUserInfo.gameUserID);
                efunPayEntity.setServerCode(UserEfun.mUserInfo.zoneID); // 用户所在的服务器ID
                efunPayEntity.setRoleName(UserEfun.mUserInfo.gameUserName); // 用户的角色名称
                efunPayEntity.setRoleLevel(UserEfun.mUserInfo.level);
                efunPayEntity.setRemark(remark);
                efunPayEntity.setRoleId(UserEfun.mUserInfo.gameUserID
                );

                efunPayEntity.setProductId(productId);
                // The price string from Product_Price is passed through unchanged; it is null if
                // the key is absent.
                efunPayEntity.setPayMoney(price);
                efunPayEntity.setPayType(EfunPayType.PAY_GOOGLE);
                efunPayEntity.setEfunCallBack(new EfunPayCallBack() {

                    @Override
                    public void onPaySuccess(Bundle bundle) {
                    }

                    @Override
                    public void onPayFailure(Bundle bundle) {
                    }
                });
                EfunSDK.getInstance().efunPay(mActivity, efunPayEntity);
            }
        });

    }

    private void payResult(int pCode, String pMsg) {
        IAPWrapper.onPayResult(mIAPOnline, pCode, pMsg);
        LogD("payResult: " + pCode + " msg : " + pMsg);
    }

    /**
     * "EXT" holds JSON whose Platform_Product_Id is the id sent to the store. If EXT is missing or
     * unparsable, the id is "", never one left from an earlier purchase.
     */
    @Override
    public void payForProduct(Hashtable<String, String> info) {
        final String extData = info.get("EXT");
        final String priceTag = info.get("Product_Price");
        System.out.println("extData--->" + extData);
        platformProductId = "";
        if (null != extData) {
            try {
                platformProductId = new JSONObject(extData).optString("Platform_Product_Id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checks run in order and each failure reports one code: not initialized 6, no
                // network 3, failed login 1.
                if (!EfunWrapper.isInited()) {
                    payResult(6, "inited fialed!");
                } else if (!EfunWrapper.networkReachable(mActivity)) {
                    payResult(3, "Network not available!");
                } else if (EfunWrapper.isLogined()) {
                    payOnline(platformProductId, priceTag);
                } else {
                    // login first
                    EfunWrapper.userLogin(mActivity, new ILoginCallback() {

                        @Override
                        public void onFailed(int pErrorCode, String pMsg) {

                            payResult(
                                    1,
                                    "Login failed");
                        }

                        @Override
                        public void onSuccessed(int pActionRet, String pMsg) {
                            payOnline(platformProductId, priceTag);
                        }
                    });
                }
            }
        });
    }
}
