package cn.fenterel.banquet.beans;

/**
 * Business area (商圈) of a District. The nearby list also uses it with only name set ("500m").
 */
public class Region {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
