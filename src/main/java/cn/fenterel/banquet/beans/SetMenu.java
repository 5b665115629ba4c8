/*
 * Holds one entry of the set menu list: the text fields arrive as Strings, the partner and
 * privilege flags are ints, and the rebate is a double.
 */
package cn.fenterel.banquet.beans;

/**
 * Set menu in the set menu list. cover_id holds the cover image URL.
 */
public class SetMenu {
	private String id;
	private String name;
	private String shop_name;
	private String cover_id;
	/**
	 * price and distance are kept as the server's text, so callers do any arithmetic or unit
	 * formatting.
	 */
	private String price;
	private String distance;
	/**
	 * As an int this reads 0 when the setter is never called, which looks the same as an explicit
	 * 0.
	 */
	private int is_partner;
	private int syt_privilege;
	/**
	 * Reads 0.0 when never set.
	 */
	private double rebate_price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getCover_id() {
		return cover_id;
	}

	public void setCover_id(String cover_id) {
		this.cover_id = cover_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getIs_partner() {
		return is_partner;
	}

	public void setIs_partner(int is_partner) {
		this.is_partner = is_partner;
	}

	public int getSyt_privilege() {
		return syt_privilege;
	}

	public void setSyt_privilege(int syt_privilege) {
		this.syt_privilege = syt_privilege;
	}

	public double getRebate_price() {
		return rebate_price;
	}

	public void setRebate_price(double rebate_price) {
		this.rebate_price = rebate_price;
	}
}
