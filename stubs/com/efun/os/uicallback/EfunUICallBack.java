// Stand-in for the Efun SDK's UI callbacks (not the real SDK): the logout callback of the settings
// screen.
package com.efun.os.uicallback;

public interface EfunUICallBack {
	interface EfunUiLogoutCallBack {
		void callback();
	}
}
