/*
 * Wraps the inherited response fields around an unpaged list of hot-pushed Restaurant entries.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 商家热推（/recommend/hotShop）。
 */
public class ResponseRecommend extends CommonResponse {
	private List<Restaurant> data;

	public List<Restaurant> getData() {
		return data;
	}

	public void setData(List<Restaurant> data) {
		this.data = data;
	}
}
