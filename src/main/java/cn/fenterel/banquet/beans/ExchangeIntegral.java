/*
 * Holds one points exchange record: order id, the goods, points spent, time, a status code and
 * that status's display name.
 */
package cn.fenterel.banquet.beans;

/**
 * 积分兑换记录中的一条。status 见 ResponseExchangeDetail。
 */
public class ExchangeIntegral {
	private String point_order_id;
	/**
	 * Uses the nested goods type of ResponseExchangeDetail, so a record and the detail view share
	 * one goods shape.
	 */
	private ResponseExchangeDetail.Goods goods;
	/**
	 * Text, so it must be parsed before costs are added up.
	 */
	private String point_cost;
	private String add_time;
	/**
	 * The code and its display text are set separately, so both must be updated together.
	 */
	private String status;
	private String status_name;

	public String getPoint_order_id() {
		return point_order_id;
	}

	public void setPoint_order_id(String point_order_id) {
		this.point_order_id = point_order_id;
	}

	public ResponseExchangeDetail.Goods getGoods() {
		return goods;
	}

	public void setGoods(ResponseExchangeDetail.Goods goods) {
		this.goods = goods;
	}

	public String getPoint_cost() {
		return point_cost;
	}

	public void setPoint_cost(String point_cost) {
		this.point_cost = point_cost;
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

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
}
