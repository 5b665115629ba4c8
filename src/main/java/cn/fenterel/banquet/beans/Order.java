/*
 * Represents one consumption order as plain fields. price stays a String while type is an int, so
 * a type that was never set reads as 0.
 */
package cn.fenterel.banquet.beans;

/**
 * Consumption order in the user's order list. price is a decimal String.
 */
public class Order {
	private String id;
	private String shop_name;
	/**
	 * Parse price before arithmetic: Float.parseFloat("88.50") gives 88.5, while a null value or
	 * non-numeric text throws.
	 */
	private String price;
	private String consume_time;
	private int type;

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

	public String getConsume_time() {
		return consume_time;
	}

	public void setConsume_time(String consume_time) {
		this.consume_time = consume_time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
