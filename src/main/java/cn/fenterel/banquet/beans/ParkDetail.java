package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * Detail of a set meal (pack): its price and dishes.
 */
public class ParkDetail {
	private String price;
	/**
	 * Dishes of the pack.
	 */
	private List<Dish> content;

	/**
	 * The price as a number, e.g. "88.5" gives 88.5f.
	 */
	public float getPriceFloat() {
		return Float.parseFloat(price);
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<Dish> getContent() {
		return content;
	}

	public void setContent(List<Dish> content) {
		this.content = content;
	}
}
