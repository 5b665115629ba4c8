/*
 * Describes one restaurant in list form, with display texts, flags and a position. discount,
 * status, distance and avg_consume are Strings. summarize_index, latitude and longitude are
 * doubles, while rebate, syt_privilege and package_num are ints, so missing numbers read as 0
 * rather than null. A caller testing discount or status compares against "1" or "0" as text.
 */
package cn.fenterel.banquet.beans;

/**
 * Restaurant in the restaurant lists and in orders (OrderConsuming.shop_info).
 * discount is "1" with an offer, "0" without; status "1" means online.
 */
public class Restaurant {
	private String sid;
	private String name;
	private String thumb_img;
	private String cover_img;
	private String region;
	private String cuisine_name;
	/**
	 * Average spend as a String; numeric use needs parsing first.
	 */
	private String avg_consume;
	/**
	 * Distance as a String, unlike the double coordinates below.
	 */
	private String distance;
	private String discount;
	private String status;
	private String tel;
	/**
	 * Double score; reads 0.0 when unset.
	 */
	private double summarize_index;
	/**
	 * Rebate in percent, e.g. 5 for 5%.
	 */
	private int rebate;
	/**
	 * 1 when the restaurant grants the privilege.
	 */
	private int syt_privilege;
	/**
	 * Int count; 0 when unset.
	 */
	private int package_num;
	/**
	 * Coordinates as doubles, while RestaurantFilter keeps them as Strings, so moving a position
	 * between the two needs a conversion.
	 */
	private double latitude;
	private double longitude;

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

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCuisine_name() {
		return cuisine_name;
	}

	public void setCuisine_name(String cuisine_name) {
		this.cuisine_name = cuisine_name;
	}

	public String getAvg_consume() {
		return avg_consume;
	}

	public void setAvg_consume(String avg_consume) {
		this.avg_consume = avg_consume;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public double getSummarize_index() {
		return summarize_index;
	}

	public void setSummarize_index(double summarize_index) {
		this.summarize_index = summarize_index;
	}

	public int getRebate() {
		return rebate;
	}

	public void setRebate(int rebate) {
		this.rebate = rebate;
	}

	public int getSyt_privilege() {
		return syt_privilege;
	}

	public void setSyt_privilege(int syt_privilege) {
		this.syt_privilege = syt_privilege;
	}

	public int getPackage_num() {
		return package_num;
	}

	public void setPackage_num(int package_num) {
		this.package_num = package_num;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
