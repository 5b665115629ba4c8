/*
 * Wraps the inherited response fields around an unpaged list of collected Restaurant entries.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 收藏的餐厅。
 */
public class ResponseRestaurantsCollected extends CommonResponse {
	private List<Restaurant> data;

	public List<Restaurant> getData() {
		return data;
	}

	public void setData(List<Restaurant> data) {
		this.data = data;
	}
}
