/*
 * One ordered combo with its name, a unit price and a count.
 */
package cn.fenterel.banquet.beans;

/**
 * 已点的套餐。
 */
public class Combo {
	private String name;
	/**
	 * Unlike Dish, the price here is already a float, so no parsing is needed.
	 */
	private float price;
	private int num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
