/*
 * Base of response wrappers such as BankCardResponse and BankcardInfo, which add a typed data list
 * on top.
 */
package cn.fenterel.banquet.beans;

/**
 * 接口返回的公共部分：code 为 200 时成功，msg 为服务器给出的提示。
 */
public class CommonResponse {
	/**
	 * An int that reads 0 when unset, which differs from the success value 200.
	 */
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
