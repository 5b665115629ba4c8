/*
 * One district in the region data. It repeats the province and city ids, so a district alone is
 * enough to rebuild its full path.
 */
package cn.fenterel.banquet.beans;

/**
 * 省市区数据中的区县。
 */
public class Districts {
	private String province_id;
	private String city_id;
	/**
	 * Uses the same field names as DefaultAddress, so a chosen district can be copied into an
	 * address field by field.
	 */
	private String district_id;
	private String district_name;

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

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}
}
