package cn.fenterel.banquet.beans;

/**
 * Sort option of the restaurant list; show_order is sent as the list's show_order parameter.
 */
public class SortTag {
	private String order_name;
	private String show_order;

	public String getOrder_name() {
		return order_name;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public String getShow_order() {
		return show_order;
	}

	public void setShow_order(String show_order) {
		this.show_order = show_order;
	}
}
