// Stand-in for the Efun SDK's login result (not the real SDK): code, user id, Facebook id (null
// when none), sign and timestamp.
package com.efun.platform.login.comm.bean;

public class LoginParameters {
	private final String code;
	private final long userId;
	private final String fbId;
	private final String sign;
	private final long timestamp;

	public LoginParameters(String code, long userId, String fbId, String sign, long timestamp) {
		this.code = code;
		this.userId = userId;
		this.fbId = fbId;
		this.sign = sign;
		this.timestamp = timestamp;
	}

	public String getCode() {
		return code;
	}

	public long getUserId() {
		return userId;
	}

	public String getFbId() {
		return fbId;
	}

	public String getSign() {
		return sign;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
