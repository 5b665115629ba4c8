/*
 * Holds a payment's notify URL and paid fee, both kept as strings, so any numeric use of the fee
 * needs parsing by the caller.
 */
package cn.fenterel.banquet.beans;

public class ZhifubaoPay {

	private static final String LOG_TAG = "AliPay";
	private String notify_url;
	private String paid_fee;

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getPaid_fee() {
		return paid_fee;
	}

	public void setPaid_fee(String paid_fee) {
		this.paid_fee = paid_fee;
	}

}
