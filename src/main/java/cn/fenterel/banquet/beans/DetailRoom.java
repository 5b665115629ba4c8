/*
 * Holds a private room's name, capacity, spec and facility text, all as strings.
 */
package cn.fenterel.banquet.beans;

/**
 * 餐厅的包间。
 */
public class DetailRoom {
	private String room_name;
	/**
	 * Capacity is text, so numeric checks need Integer.parseInt first, which throws on non-digits.
	 */
	private String max_num;
	private String spec;
	private String facility;

	public String getRoom_name() {
		return room_name;
	}

	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}

	public String getMax_num() {
		return max_num;
	}

	public void setMax_num(String max_num) {
		this.max_num = max_num;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getFacility() {
		return facility;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}
}
