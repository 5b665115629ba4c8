package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * Province with its cities, as read from the address data and the local database.
 */
public class Province {
	private String province_id;
	private String province_name;
	private List<City> cities;

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public List<City> getCities() {
		return cities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}
}
