/*
 * Holds one restaurant row for the feature and high-end lists: id, name, cover image, average
 * spend, address and description, all strings.
 */
package cn.fenterel.banquet.beans;

/**
 * 特色餐厅、高端餐厅列表中的一条。
 */
public class FeatureRestaurant {
	private String sid;
	private String name;
	private String cover_img;
	/**
	 * Text, so a sort or range filter by spend needs parsing first. As raw text, "100" sorts
	 * before "99".
	 */
	private String avg_consume;
	private String address;
	private String description;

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

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	public String getAvg_consume() {
		return avg_consume;
	}

	public void setAvg_consume(String avg_consume) {
		this.avg_consume = avg_consume;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
