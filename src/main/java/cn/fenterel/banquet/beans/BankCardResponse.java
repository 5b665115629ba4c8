/*
 * Pairs the inherited code and msg with a list of the user's bound cards, held as its data field.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 我的银行卡列表（/bankUser/index）。
 */
public class BankCardResponse extends CommonResponse {
	private List<DefaultBankCard> data;

	public List<DefaultBankCard> getData() {
		return data;
	}

	public void setData(List<DefaultBankCard> data) {
		this.data = data;
	}
}
