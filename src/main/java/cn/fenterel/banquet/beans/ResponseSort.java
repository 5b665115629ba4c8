/*
 * Wraps a List of SortTag entries as the data of a CommonResponse, null until set.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

public class ResponseSort extends CommonResponse {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "ResponseSort";
	private List<SortTag> data;

	public List<SortTag> getData() {
		return data;
	}

	public void setData(List<SortTag> data) {
		this.data = data;
	}

}
