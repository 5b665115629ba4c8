/*
 * Pairs a facility name with a logo string, each stored and returned as given.
 */
package cn.fenterel.banquet.beans;

/**
 * 餐厅的设施。
 */
public class FacilityInfo {
	private String name;
	private String logo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
