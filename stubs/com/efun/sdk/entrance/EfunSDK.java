// Stand-in for the Efun SDK entry point (not the real SDK): login, settings and pay are started as
// activities for result, customer service and ads as plain activities; onActivityResult answers
// the pending callbacks; lifecycle calls and tracking events are only logged.
package com.efun.sdk.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.efun.core.callback.EfunPayCallBack;
import com.efun.os.uicallback.EfunUICallBack;
import com.efun.platform.login.comm.bean.LoginParameters;
import com.efun.platform.login.comm.callback.OnEfunLoginListener;
import com.efun.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.efun.sdk.entrance.entity.EfunLoginEntity;
import com.efun.sdk.entrance.entity.EfunPayEntity;
import com.efun.sdk.entrance.entity.EfunSettingEntity;
import com.efun.sdk.entrance.entity.EfunTrackingEventEntity;

public class EfunSDK {
	private static final String TAG = "EfunSDK";

	public static final String ACTION_LOGIN = "com.efun.sdk.LOGIN";
	public static final String ACTION_SETTING = "com.efun.sdk.SETTING";
	public static final String ACTION_PAY = "com.efun.sdk.PAY";
	public static final String ACTION_CUSTOMER_SERVICE = "com.efun.sdk.CUSTOMER_SERVICE";
	public static final String ACTION_ADS = "com.efun.sdk.ADS";

	public static final int REQUEST_LOGIN = 9001;
	public static final int REQUEST_SETTING = 9002;
	public static final int REQUEST_PAY = 9003;

	private static final EfunSDK sInstance = new EfunSDK();

	private OnEfunLoginListener mLoginListener;
	private EfunUICallBack.EfunUiLogoutCallBack mLogoutCallBack;
	private EfunPayCallBack mPayCallBack;

	public static EfunSDK getInstance() {
		return sInstance;
	}

	public void efunLogin(Activity activity, EfunLoginEntity entity) {
		mLoginListener = entity.getEfunCallBack();
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putExtra("showNotice", entity.isShowNotice());
		activity.startActivityForResult(intent, REQUEST_LOGIN);
	}

	public void efunSystemSetting(Activity activity, EfunSettingEntity entity) {
		mLogoutCallBack = entity.getEfunCallBack();
		activity.startActivityForResult(new Intent(ACTION_SETTING), REQUEST_SETTING);
	}

	public void efunPay(Activity activity, EfunPayEntity entity) {
		mPayCallBack = entity.getEfunCallBack();
		Intent intent = new Intent(ACTION_PAY);
		intent.putExtra("userId", entity.getUserId());
		intent.putExtra("creditId", entity.getCreditId());
		intent.putExtra("serverCode", entity.getServerCode());
		intent.putExtra("roleName", entity.getRoleName());
		intent.putExtra("roleLevel", entity.getRoleLevel());
		intent.putExtra("remark", entity.getRemark());
		intent.putExtra("roleId", entity.getRoleId());
		intent.putExtra("productId", entity.getProductId());
		intent.putExtra("payMoney", entity.getPayMoney());
		intent.putExtra("payType", entity.getPayType());
		activity.startActivityForResult(intent, REQUEST_PAY);
	}

	public void efunCustomerService(Activity activity, EfunCustomerServiceEntity entity) {
		Intent intent = new Intent(ACTION_CUSTOMER_SERVICE);
		intent.putExtra("userId", entity.getUserId());
		intent.putExtra("roleId", entity.getRoleId());
		intent.putExtra("roleName", entity.getRoleName());
		intent.putExtra("serverCode", entity.getServerCode());
		intent.putExtra("vipLevel", entity.getVipLevel());
		activity.startActivity(intent);
	}

	public void efunAds(Activity activity) {
		Log.d(TAG, "efunAds " + activity);
		activity.startActivity(new Intent(ACTION_ADS));
	}

	public void efunTrackingEvent(Activity activity, EfunTrackingEventEntity entity) {
		Log.d(TAG, "efunTrackingEvent " + entity.getEvent());
	}

	// Each pending callback answers once; results for other request codes are ignored.
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_LOGIN && mLoginListener != null) {
			OnEfunLoginListener listener = mLoginListener;
			if (resultCode == Activity.RESULT_OK) {
				mLoginListener = null;
				listener.onFinishLoginProcess(new LoginParameters(data.getStringExtra("code"),
						data.getLongExtra("userId", 0), data.getStringExtra("fbId"),
						data.getStringExtra("sign"), data.getLongExtra("timestamp", 0)));
			} else if (resultCode == Activity.RESULT_CANCELED) {
				mLoginListener = null;
				listener.onFinishLoginProcess(new LoginParameters("1101", 0, null, null, 0));
			}
		} else if (requestCode == REQUEST_SETTING && mLogoutCallBack != null) {
			if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("logout", false)) {
				EfunUICallBack.EfunUiLogoutCallBack callBack = mLogoutCallBack;
				mLogoutCallBack = null;
				callBack.callback();
			}
		} else if (requestCode == REQUEST_PAY && mPayCallBack != null) {
			EfunPayCallBack callBack = mPayCallBack;
			mPayCallBack = null;
			callBack.onPayFailure(new Bundle());
		}
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
		Log.d(TAG, "onCreate " + activity + " " + savedInstanceState);
	}

	public void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy " + activity);
	}

	public void onPause(Activity activity) {
		Log.d(TAG, "onPause " + activity);
	}

	public void onRestart(Activity activity) {
		Log.d(TAG, "onRestart " + activity);
	}

	public void onResume(Activity activity) {
		Log.d(TAG, "onResume " + activity);
	}

	public void onStart(Activity activity) {
		Log.d(TAG, "onStart " + activity);
	}

	public void onStop(Activity activity) {
		Log.d(TAG, "onStop " + activity);
	}
}
