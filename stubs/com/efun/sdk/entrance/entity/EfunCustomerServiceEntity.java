// Stand-in for the Efun SDK's customer service request (not the real SDK): user, role, server and
// VIP level.
package com.efun.sdk.entrance.entity;

public class EfunCustomerServiceEntity {
	private String userId;
	private String roleId;
	private String roleName;
	private String serverCode;
	private String vipLevel;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }

	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }

	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }

	public String getServerCode() { return serverCode; }
	public void setServerCode(String serverCode) { this.serverCode = serverCode; }

	public String getVipLevel() { return vipLevel; }
	public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
}
