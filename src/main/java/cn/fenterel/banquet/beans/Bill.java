/*
 * Plain holder for one unpaid bill: id, shop name, price and add time, all kept as strings with no
 * parsing or checks.
 */
package cn.fenterel.banquet.beans;

/**
 * 待付账单列表中的一条。
 */
public class Bill {
	private String id;
	private String shop_name;
	/**
	 * Price is text here, so any sum or comparison must parse it first.
	 */
	private String price;
	private String add_time;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
