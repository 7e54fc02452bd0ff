// Stand-in for the Efun SDK's login request (not the real SDK): the notice flag and the listener
// that gets the login result.
package com.efun.sdk.entrance.entity;

import com.efun.platform.login.comm.callback.OnEfunLoginListener;

public class EfunLoginEntity {
	private boolean showNotice;
	private OnEfunLoginListener efunCallBack;

	public boolean isShowNotice() {
		return showNotice;
	}

	public void setShowNotice(boolean showNotice) {
		this.showNotice = showNotice;
	}

	public OnEfunLoginListener getEfunCallBack() {
		return efunCallBack;
	}

	public void setEfunCallBack(OnEfunLoginListener efunCallBack) {
		this.efunCallBack = efunCallBack;
	}
}
