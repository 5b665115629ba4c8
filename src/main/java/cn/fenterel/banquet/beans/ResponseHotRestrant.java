/*
 * Carries a List of HotRestrant entries as response data, left null until set.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

public class ResponseHotRestrant extends CommonResponse {
	private List<HotRestrant> data;

	public List<HotRestrant> getData() {
		return data;
	}

	public void setData(List<HotRestrant> data) {
		this.data = data;
	}

}
