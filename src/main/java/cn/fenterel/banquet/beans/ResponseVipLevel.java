/*
 * Wraps the member levels as a plain list of VipLevel items under data, with no paging.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 会员等级。
 */
public class ResponseVipLevel extends CommonResponse {
	private List<VipLevel> data;

	public List<VipLevel> getData() {
		return data;
	}

	public void setData(List<VipLevel> data) {
		this.data = data;
	}
}
