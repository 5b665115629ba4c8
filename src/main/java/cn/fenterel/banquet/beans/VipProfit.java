/*
 * Holds one profit record of a member: id, title, time added, a type code and the balance, all as
 * Strings.
 */
package cn.fenterel.banquet.beans;

/**
 * Member profit record. type is a String code telling points from cash.
 */
public class VipProfit {
	private String id;
	private String title;
	private String add_time;
	private String type;
	/**
	 * balance is text, so sums or comparisons need parsing first, and it is null when absent.
	 */
	private String balance;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
