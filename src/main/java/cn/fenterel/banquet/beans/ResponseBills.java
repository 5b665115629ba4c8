/*
 * Wraps the inherited response fields around an unpaged list of Bill entries that await payment.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 待付账单。
 */
public class ResponseBills extends CommonResponse {
	/**
	 * Stays null until setData is called.
	 */
	private List<Bill> data;

	public List<Bill> getData() {
		return data;
	}

	public void setData(List<Bill> data) {
		this.data = data;
	}
}
