/*
 * Holds one restaurant that offers combos: id, name, combo cover image, distance and combo count,
 * all strings.
 */
package cn.fenterel.banquet.beans;

/**
 * 提供套餐的餐厅。
 */
public class DishShop {
	private String sid;
	private String name;
	private String package_cover_img;
	/**
	 * Distance is text, so sorting it as given is lexical, and "10" comes before "9".
	 */
	private String distance;
	/**
	 * Also text, so parse it before any numeric comparison.
	 */
	private String package_num;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackage_cover_img() {
		return package_cover_img;
	}

	public void setPackage_cover_img(String package_cover_img) {
		this.package_cover_img = package_cover_img;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPackage_num() {
		return package_num;
	}

	public void setPackage_num(String package_num) {
		this.package_num = package_num;
	}
}
