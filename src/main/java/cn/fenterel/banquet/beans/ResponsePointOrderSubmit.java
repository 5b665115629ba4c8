/*
 * Holds the reply to a point order submission: status, point_cost and point_order_id, all Strings
 * that stay null until set.
 */
package cn.fenterel.banquet.beans;

public class ResponsePointOrderSubmit extends CommonResponse {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "ResponsePointOrderSubmit";
	private String status;
	/**
	 * point_cost is text, so parse it before any arithmetic and guard against null first.
	 */
	private String point_cost;
	private String point_order_id;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPoint_cost() {
		return point_cost;
	}

	public void setPoint_cost(String point_cost) {
		this.point_cost = point_cost;
	}

	public String getPoint_order_id() {
		return point_order_id;
	}

	public void setPoint_order_id(String point_order_id) {
		this.point_order_id = point_order_id;
	}

}
