/*
 * Holds a balance fee and a frozen fee as doubles, plus a text reason. The fees read 0.0 when
 * never set, so zero and absent look alike.
 */
package cn.fenterel.banquet.beans;

public class Tips {

	private double balance_fee;
	private double frozen_fee;
	private String delivery_reason;

	public String getDelivery_reason() {
		return delivery_reason;
	}

	public void setDelivery_reason(String delivery_reason) {
		this.delivery_reason = delivery_reason;
	}

	public double getFrozen_fee() {
		return frozen_fee;
	}

	public void setFrozen_fee(double frozen_fee) {
		this.frozen_fee = frozen_fee;
	}

	public double getBalance_fee() {
		return balance_fee;
	}

	public void setBalance_fee(double balance_fee) {
		this.balance_fee = balance_fee;
	}

}
