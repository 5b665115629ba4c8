/*
 * Plain holder for one room's server fields, each set and read through a matching accessor with no
 * conversion or checks.
 */
package cn.fenterel.banquet.beans;

/**
 * Private room of a restaurant. is_default "1" marks the room to preselect.
 */
public class RoomList {
	private String id;
	private String name;
	private String spec;
	/**
	 * amount stays the raw String from the server; nothing here parses it, so callers convert it
	 * and handle null themselves.
	 */
	private String amount;
	private String thumb_img;
	private String is_default;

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

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
}
