/*
 * Wraps a single Reserve object as response data, null until set.
 */
package cn.fenterel.banquet.beans;

public class ResponseReserve extends CommonResponse {
	private Reserve data;

	public Reserve getData() {
		return data;
	}

	public void setData(Reserve data) {
		this.data = data;
	}

}
