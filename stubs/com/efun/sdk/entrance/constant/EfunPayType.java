// Stand-in for the Efun SDK's pay types (not the real SDK): the value sent as the "payType" extra.
package com.efun.sdk.entrance.constant;

public class EfunPayType {
	public static final String PAY_GOOGLE = "google";
}
