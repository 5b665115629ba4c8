/*
 * Wraps the inherited response fields around an unpaged list of District entries.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 区域及商圈。
 */
public class ResponseRegions extends CommonResponse {
	private List<District> data;

	public List<District> getData() {
		return data;
	}

	public void setData(List<District> data) {
		this.data = data;
	}
}
