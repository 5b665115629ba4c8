/*
 * Holds the four order fields the server returns for a UnionPay payment, all as Strings with no
 * conversion or validation.
 */
package cn.fenterel.banquet.beans;

/**
 * UnionPay order data returned by the server, from which the plug-in request XML is built.
 */
public class UnionPayInfo {
	private String merchantId;
	private String merchantOrderId;
	/**
	 * The order time stays text in whatever format the server uses; nothing here parses it.
	 */
	private String merchantOrderTime;
	/**
	 * Passed along as received.
	 */
	private String sign;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantOrderId() {
		return merchantOrderId;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public String getMerchantOrderTime() {
		return merchantOrderTime;
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		this.merchantOrderTime = merchantOrderTime;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
