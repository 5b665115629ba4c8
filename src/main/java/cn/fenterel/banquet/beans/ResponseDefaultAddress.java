/*
 * Wraps a List of DefaultAddress entries as the data of a CommonResponse; callers get null rather
 * than an empty list if nothing was set.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

public class ResponseDefaultAddress extends CommonResponse {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "ResponseDefaultAddress";
	private List<DefaultAddress> data;

	public List<DefaultAddress> getData() {
		return data;
	}

	public void setData(List<DefaultAddress> data) {
		this.data = data;
	}

}
