/*
 * Holds one delivery address: record id, consignee, phone, then province, city and district each
 * as an id plus a name, and an address line. The region fields share their names with City and
 * Districts, so a picked region can be copied across field by field.
 */
package cn.fenterel.banquet.beans;

/**
 * 收货地址。
 */
public class DefaultAddress {
	private String address_id;
	private String consignee;
	private String mobile;
	/**
	 * Each region level keeps its id and its name in two fields, and nothing here keeps them in
	 * step. When one changes, the other must be set too.
	 */
	private String province_id;
	private String province_name;
	private String city_id;
	private String city_name;
	private String district_id;
	private String district_name;
	/**
	 * The three region names are separate fields, so this line alone may not give the whole
	 * location.
	 */
	private String address;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
