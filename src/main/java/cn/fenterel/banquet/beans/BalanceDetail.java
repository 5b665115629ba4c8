/*
 * Data holder for one balance-detail entry, with id, title, time, direction and amount all kept as
 * text.
 */
package cn.fenterel.banquet.beans;

/**
 * 余额明细列表中的一条。direction: 收入或支出。
 */
public class BalanceDetail {
	private String id;
	private String title;
	private String add_time;
	/**
	 * Direction holds the income-or-expense flag, not a signed amount.
	 */
	private String direction;
	/**
	 * The amount stays text, so it must be parsed before any arithmetic.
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

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
