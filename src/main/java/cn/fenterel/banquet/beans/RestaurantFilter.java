package cn.fenterel.banquet.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions of the restaurant list (/shop/index), filled by the search, area, cuisine, sort and
 * tag screens and read by ProtocolRestaurants. A null or empty value is left out of the request.
 * The loading adapters keep a clone, so later pages use the conditions of the first one.
 */
public class RestaurantFilter implements Cloneable {
	private String city_id;
	private String region_id;
	private String district_id;
	private String cuisine_id;
	/**
	 * Search text, matched against the restaurant name.
	 */
	private String name;
	/**
	 * Tags chosen on the tag screen. Never null: the list screen clears and refills it in place.
	 */
	private List<Tag> tags = new ArrayList<Tag>();
	/**
	 * "1" while the list is in nearby mode, "0" when an area was chosen.
	 */
	private String lbs;
	/**
	 * Position the search is centred on, as decimal Strings.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Bounds of the visible map area (map mode).
	 */
	private String min_latitude;
	private String min_longitude;
	private String max_latitude;
	private String max_longitude;
	/**
	 * Radius in metres, e.g. "1000".
	 */
	private String distance;
	private String show_map;
	private String show_rebate;
	private String show_order;
	/**
	 * sid of the last answer, kept by the loading adapters between pages.
	 */
	private String sid;

	/**
	 * The ids of the chosen tags joined by ",", e.g. "3,12"; null when no tag is chosen.
	 */
	public String getTag_id() {
		StringBuilder sb = new StringBuilder();
		for (Tag tag : tags) {
			if (tag.getTag_id() == null || tag.getTag_id().length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(tag.getTag_id());
		}
		return sb.length() > 0 ? sb.toString() : null;
	}

	/**
	 * A copy with its own tag list, so clearing the tags of one leaves the other as it was.
	 */
	@Override
	public Object clone() {
		try {
			RestaurantFilter copy = (RestaurantFilter) super.clone();
			copy.tags = new ArrayList<Tag>(tags);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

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

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public String getLbs() {
		return lbs;
	}

	public void setLbs(String lbs) {
		this.lbs = lbs;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getMin_latitude() {
		return min_latitude;
	}

	public void setMin_latitude(String min_latitude) {
		this.min_latitude = min_latitude;
	}

	public String getMin_longitude() {
		return min_longitude;
	}

	public void setMin_longitude(String min_longitude) {
		this.min_longitude = min_longitude;
	}

	public String getMax_latitude() {
		return max_latitude;
	}

	public void setMax_latitude(String max_latitude) {
		this.max_latitude = max_latitude;
	}

	public String getMax_longitude() {
		return max_longitude;
	}

	public void setMax_longitude(String max_longitude) {
		this.max_longitude = max_longitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getShow_map() {
		return show_map;
	}

	public void setShow_map(String show_map) {
		this.show_map = show_map;
	}

	public String getShow_rebate() {
		return show_rebate;
	}

	public void setShow_rebate(String show_rebate) {
		this.show_rebate = show_rebate;
	}

	public String getShow_order() {
		return show_order;
	}

	public void setShow_order(String show_order) {
		this.show_order = show_order;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
