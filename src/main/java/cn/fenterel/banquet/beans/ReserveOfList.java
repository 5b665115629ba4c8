/*
 * Holds one row of the reservation list as plain fields with accessors. need_compartment is an int
 * here, while the other codes and counts stay Strings.
 */
package cn.fenterel.banquet.beans;

/**
 * Reservation in the user's reservation list. status is a String code; need_compartment is 1 for a private room.
 */
public class ReserveOfList {
	private String id;
	private String shop_name;
	private String reserve_time;
	private String user_num;
	/**
	 * Compare status as text; status_name is the matching display text and is stored separately.
	 */
	private String status;
	private String status_name;
	/**
	 * Test with getNeed_compartment() == 1. A value that was never set reads as 0, so it does not
	 * mark a private room.
	 */
	private int need_compartment;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getReserve_time() {
		return reserve_time;
	}

	public void setReserve_time(String reserve_time) {
		this.reserve_time = reserve_time;
	}

	public String getUser_num() {
		return user_num;
	}

	public void setUser_num(String user_num) {
		this.user_num = user_num;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public int getNeed_compartment() {
		return need_compartment;
	}

	public void setNeed_compartment(int need_compartment) {
		this.need_compartment = need_compartment;
	}
}
