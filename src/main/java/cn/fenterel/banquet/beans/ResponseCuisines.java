/*
 * Wraps the inherited response fields around an unpaged list of Cuisine entries.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 菜系。
 */
public class ResponseCuisines extends CommonResponse {
	private List<Cuisine> data;

	public List<Cuisine> getData() {
		return data;
	}

	public void setData(List<Cuisine> data) {
		this.data = data;
	}
}
