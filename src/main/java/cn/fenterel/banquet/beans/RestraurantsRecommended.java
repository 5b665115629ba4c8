/*
 * Response bean that pairs the fields inherited from CommonResponse with a data list of Restaurant
 * items.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * Whole answer of the recommended-restaurants request.
 */
public class RestraurantsRecommended extends CommonResponse {
	private List<Restaurant> data;

	public List<Restaurant> getData() {
		return data;
	}

	public void setData(List<Restaurant> data) {
		this.data = data;
	}
}
