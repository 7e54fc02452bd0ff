// Stand-in for the Efun SDK's pay request (not the real SDK): the order fields and the pay callback.
package com.efun.sdk.entrance.entity;

import com.efun.core.callback.EfunPayCallBack;

public class EfunPayEntity {
	private String userId;
	private String creditId;
	private String serverCode;
	private String roleName;
	private String roleLevel;
	private String remark;
	private String roleId;
	private String productId;
	private String payMoney;
	private String payType;
	private EfunPayCallBack efunCallBack;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }

	public String getCreditId() { return creditId; }
	public void setCreditId(String creditId) { this.creditId = creditId; }

	public String getServerCode() { return serverCode; }
	public void setServerCode(String serverCode) { this.serverCode = serverCode; }

	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }

	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }

	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }

	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }

	public String getPayMoney() { return payMoney; }
	public void setPayMoney(String payMoney) { this.payMoney = payMoney; }

	public String getPayType() { return payType; }
	public void setPayType(String payType) { this.payType = payType; }

	public EfunPayCallBack getEfunCallBack() { return efunCallBack; }
	public void setEfunCallBack(EfunPayCallBack efunCallBack) { this.efunCallBack = efunCallBack; }
}
