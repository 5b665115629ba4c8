/*
 * Holds one row of the user's set menu orders: the text fields are kept as received, plus an int
 * type.
 */
package cn.fenterel.banquet.beans;

/**
 * The user's set menu order. price is a decimal String.
 */
public class SetMenuOrder {
	private String id;
	private String package_name;
	/**
	 * package_num is text too, so a count needs parsing before use.
	 */
	private String package_num;
	private String price;
	private String add_time;
	/**
	 * Reads 0 if never set, so an absent type and a type of 0 look the same.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getPackage_num() {
		return package_num;
	}

	public void setPackage_num(String package_num) {
		this.package_num = package_num;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
