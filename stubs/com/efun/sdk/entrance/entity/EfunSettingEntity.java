// Stand-in for the Efun SDK's settings request (not the real SDK): the callback fired on logout.
package com.efun.sdk.entrance.entity;

import com.efun.os.uicallback.EfunUICallBack;

public class EfunSettingEntity {
	private EfunUICallBack.EfunUiLogoutCallBack efunCallBack;

	public EfunUICallBack.EfunUiLogoutCallBack getEfunCallBack() {
		return efunCallBack;
	}

	public void setEfunCallBack(EfunUICallBack.EfunUiLogoutCallBack efunCallBack) {
		this.efunCallBack = efunCallBack;
	}
}
