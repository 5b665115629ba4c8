package cn.fenterel.banquet.beans;

/**
 * Restaurant offered on the pay-the-bill screen. rebate is a numeric String (percent);
 * distance is empty in search results.
 */
public class RestaurantForBill {
	private String sid;
	private String name;
	private String address;
	private String distance;
	private String rebate;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}
}
