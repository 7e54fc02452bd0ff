// Stand-in for the Efun SDK's login listener (not the real SDK): gets the login result.
package com.efun.platform.login.comm.callback;

import com.efun.platform.login.comm.bean.LoginParameters;

public interface OnEfunLoginListener {
	void onFinishLoginProcess(LoginParameters loginParams);
}
