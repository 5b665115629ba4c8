/*
 * Holds one collected restaurant entry as plain String fields with matching getters and setters
 * and no checks, so unset values read as null.
 */
package cn.fenterel.banquet.beans;

public class RestaurantCollected {
	/**
	 * id and sid are separate fields, as are the cuisine and region ids and their names; nothing
	 * here keeps an id and its name in step.
	 */
	private String id;
	private String sid;
	private String cuisine_id;
	private String region_id;
	private String shop_name;
	/**
	 * avg_consume and distance are text, so any numeric sort or comparison must parse them first;
	 * as Strings, "10" sorts before "9".
	 */
	private String avg_consume;
	/**
	 * thumb_img and cover_img are two separate image values, each returned exactly as stored.
	 */
	private String thumb_img;
	private String cover_img;
	private String region_name;
	private String cuisine_name;
	private String add_time;
	private String distance;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getCuisine_id() {
		return cuisine_id;
	}

	public void setCuisine_id(String cuisine_id) {
		this.cuisine_id = cuisine_id;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getAvg_consume() {
		return avg_consume;
	}

	public void setAvg_consume(String avg_consume) {
		this.avg_consume = avg_consume;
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

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getCuisine_name() {
		return cuisine_name;
	}

	public void setCuisine_name(String cuisine_name) {
		this.cuisine_name = cuisine_name;
	}

}
