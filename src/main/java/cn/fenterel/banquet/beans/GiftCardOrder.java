/*
 * Holds one gift card purchase order as plain fields behind getters and setters. Nothing is
 * computed or checked, so every value, counts and amounts included, stays the String it was set
 * to, and callers must parse or compare it themselves.
 */
package cn.fenterel.banquet.beans;

/**
 * Gift card purchase order. status is a String code: 1 awaiting payment, 2 shipped, 3 completed.
 */
public class GiftCardOrder {
	private String giftcard_order_id;
	private String total_num;
	private String fee;
	private String add_time;
	/**
	 * Compare status as text, e.g. "2".equals(getStatus()) for a shipped order, which is also
	 * false when status is null; the code is never turned into a number here.
	 */
	private String status;

	public String getGiftcard_order_id() {
		return giftcard_order_id;
	}

	public void setGiftcard_order_id(String giftcard_order_id) {
		this.giftcard_order_id = giftcard_order_id;
	}

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
