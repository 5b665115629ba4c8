/*
 * Holds the list of banks a card can be bound to as data, on top of the inherited code and msg.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 可绑定的银行列表，整个返回体映射到这里。
 */
public class BankcardInfo extends CommonResponse {
	private List<Bank> data;

	public List<Bank> getData() {
		return data;
	}

	public void setData(List<Bank> data) {
		this.data = data;
	}

	/**
	 * One bank offered for binding, with its id and display name both kept as strings.
	 */
	public static class Bank {
		private String bank_id;
		private String bank_name;

		public String getBank_id() {
			return bank_id;
		}

		public void setBank_id(String bank_id) {
			this.bank_id = bank_id;
		}

		public String getBank_name() {
			return bank_name;
		}

		public void setBank_name(String bank_name) {
			this.bank_name = bank_name;
		}
	}
}
