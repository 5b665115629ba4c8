/*
 * Describes one set menu: name, thumbnail URL, current price and original price, all Strings
 * behind plain accessors.
 */
package cn.fenterel.banquet.beans;

/**
 * Set menu shown in the restaurant detail page.
 */
public class Menus {
	private String name;
	private String thumb_img;
	/**
	 * Parse both prices before comparing them, since as text "100".compareTo("88") is negative
	 * even though 100 is larger.
	 */
	private String price;
	private String original_price;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}
}
