/*
 * Holds only the msg text of a gift card check and does not extend CommonResponse.
 */
package cn.fenterel.banquet.beans;

/**
 * 查询礼品卡的 data，msg 为查询结果。
 */
public class ResponseVerifyCard {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
