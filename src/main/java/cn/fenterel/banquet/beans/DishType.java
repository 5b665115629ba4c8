/*
 * Holds only a dish category name, as a string.
 */
package cn.fenterel.banquet.beans;

/**
 * 菜品分类。
 */
public class DishType {
	private String type_name;

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
}
