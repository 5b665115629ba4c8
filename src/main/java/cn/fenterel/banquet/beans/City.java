/*
 * One city in the region data, with its own id and name, the id of its province, and the list of
 * districts under it.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 省市区数据中的城市。
 */
public class City {
	/**
	 * Repeats the parent province's id, so a city can be traced upward without its Province
	 * object.
	 */
	private String province_id;
	private String city_id;
	private String city_name;
	/**
	 * Each Districts entry repeats province_id and city_id as well.
	 */
	private List<Districts> districts;

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public List<Districts> getDistricts() {
		return districts;
	}

	public void setDistricts(List<Districts> districts) {
		this.districts = districts;
	}
}
