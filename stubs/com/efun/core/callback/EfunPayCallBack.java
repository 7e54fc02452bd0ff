// Stand-in for the Efun SDK's pay callback (not the real SDK): the stand-in only ever calls
// onPayFailure.
package com.efun.core.callback;

import android.os.Bundle;

public interface EfunPayCallBack {
	void onPaySuccess(Bundle bundle);

	void onPayFailure(Bundle bundle);
}
