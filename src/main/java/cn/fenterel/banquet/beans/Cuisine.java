/*
 * Pairs a cuisine id with its display name. Both are strings, so ids must be compared with equals.
 */
package cn.fenterel.banquet.beans;

/**
 * 菜系。
 */
public class Cuisine {
	private String cuisine_id;
	private String name;

	public String getCuisine_id() {
		return cuisine_id;
	}

	public void setCuisine_id(String cuisine_id) {
		this.cuisine_id = cuisine_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
