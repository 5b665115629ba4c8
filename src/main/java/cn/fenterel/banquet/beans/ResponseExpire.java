/*
 * Holds one String per named area (cuisine, team, address, package, company, order, room and tag)
 * plus home_page_button. Each value is read and written through its own getter and setter, with no
 * checks.
 */
package cn.fenterel.banquet.beans;

public class ResponseExpire extends CommonResponse {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "ResponseExpire";
	private String cuisine;
	private String team;
	private String address;
	/**
	 * Capitalised because package is a reserved word in Java and cannot name a field; getPackage
	 * and setPackage still follow the usual bean naming.
	 */
	private String Package;
	private String company;
	private String order;
	private String room;
	private String tag;
	private String home_page_button;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCuisine() {
		return cuisine;
	}

	/**
	 * The setter parameters carry an _expires suffix that the fields drop, and each value is
	 * stored unchanged.
	 */
	public void setCuisine(String cuisine_expires) {
		this.cuisine = cuisine_expires;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address_expires) {
		this.address = address_expires;
	}

	public String getPackage() {
		return Package;
	}

	public void setPackage(String package_expires) {
		this.Package = package_expires;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company_expires) {
		this.company = company_expires;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team_expires) {
		this.team = team_expires;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room_expires) {
		this.room = room_expires;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order_expires) {
		this.order = order_expires;
	}

	public String getHome_page_button() {
		return home_page_button;
	}

	public void setHome_page_button(String home_page_button) {
		this.home_page_button = home_page_button;
	}

}
