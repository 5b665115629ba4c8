/*
 * Pairs an int code with PayCode data without extending CommonResponse; code reads 0 until set.
 */
package cn.fenterel.banquet.beans;

public class ResponsePayCode {
	private int code;
	private PayCode data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public PayCode getData() {
		return data;
	}

	public void setData(PayCode data) {
		this.data = data;
	}

}
