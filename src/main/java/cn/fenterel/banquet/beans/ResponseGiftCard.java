/*
 * Wraps a List of GiftCard entries as the data of a CommonResponse, and the list is null until
 * setData is called.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

public class ResponseGiftCard extends CommonResponse {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "ResponseGiftCard";
	private List<GiftCard> data;

	public List<GiftCard> getData() {
		return data;
	}

	public void setData(List<GiftCard> data) {
		this.data = data;
	}

}
