/*
 * Groups two separate lists for one booking, single dishes and combos. Either list stays null
 * until its setter is called.
 */
package cn.fenterel.banquet.beans;

import java.util.ArrayList;

/**
 * 某次预订已点的菜：单点的菜和套餐。
 */
public class BookedMenu {
	private ArrayList<Dish> dish;
	private ArrayList<Combo> combo;

	public ArrayList<Dish> getDish() {
		return dish;
	}

	public void setDish(ArrayList<Dish> dish) {
		this.dish = dish;
	}

	public ArrayList<Combo> getCombo() {
		return combo;
	}

	public void setCombo(ArrayList<Combo> combo) {
		this.combo = combo;
	}
}
