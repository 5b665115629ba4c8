/*
 * Carries a List of DishHelperInfo as the data of a CommonResponse, and the list is null until
 * setData is called.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

public class ResponseDishHelper extends CommonResponse {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "ResponseDishHelper";
	private List<DishHelperInfo> data;

	public List<DishHelperInfo> getData() {
		return data;
	}

	public void setData(List<DishHelperInfo> data) {
		this.data = data;
	}

}
