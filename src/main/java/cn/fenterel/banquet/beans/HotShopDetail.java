package cn.fenterel.banquet.beans;

/**
 * Hot business area entry of HotShop. The locally added "附近" entry carries only region_name.
 */
public class HotShopDetail {
	private String region_id;
	private String region_name;
	private String district_id;

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}
}
