/*
 * Holds one bound card: the binding id, bank name and card number as strings. BindBankcard reuses
 * it unchanged.
 */
package cn.fenterel.banquet.beans;

/**
 * 用户绑定的一张银行卡。
 */
public class DefaultBankCard {
	/**
	 * This binding id is a different field from the bank_id of BankcardInfo.Bank.
	 */
	private String user_bank_id;
	private String bank_name;
	/**
	 * Kept as a string, so leading zeros and full length are preserved.
	 */
	private String card_number;

	public String getUser_bank_id() {
		return user_bank_id;
	}

	public void setUser_bank_id(String user_bank_id) {
		this.user_bank_id = user_bank_id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getCard_number() {
		return card_number;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}
}
