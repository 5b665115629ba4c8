/*
 * Holds the WeChat Pay order fields the server returns, all as Strings read through plain
 * accessors.
 */
package cn.fenterel.banquet.beans;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * WeChat Pay order data returned by the server, handed to the WeChat SDK as a PayReq.
 */
public class WXPay {
	private String partnerid;
	private String prepayid;
	private String noncestr;
	/**
	 * timestamp is kept as text, just as it arrived.
	 */
	private String timestamp;
	/**
	 * package is a Java keyword and cannot name a field, so the fastjson annotation maps the JSON
	 * key package onto packageValue.
	 */
	@JSONField(name = "package")
	private String packageValue;
	private String sign;

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * The accessors use the name Package, so property-based mapping also sees a package property.
	 */
	public String getPackage() {
		return packageValue;
	}

	public void setPackage(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
