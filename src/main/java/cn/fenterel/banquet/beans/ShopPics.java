/*
 * Groups a shop's pictures into two lists of ShopPic, environment shots and dish shots; either
 * list stays null until it is set.
 */
package cn.fenterel.banquet.beans;

import java.util.ArrayList;

public class ShopPics {

	private ArrayList<ShopPic> env;// 环境图
	private ArrayList<ShopPic> dish;// 美食图

	public ArrayList<ShopPic> getEnv() {
		return env;
	}

	public void setEnv(ArrayList<ShopPic> env) {
		this.env = env;
	}

	public ArrayList<ShopPic> getDish() {
		return dish;
	}

	public void setDish(ArrayList<ShopPic> dish) {
		this.dish = dish;
	}

}
