/*
 * Carries one limited-time coupon grab as String fields with plain accessors. No field is parsed
 * or validated, so the countdown and status handling belong to whoever reads it.
 */
package cn.fenterel.banquet.beans;

/**
 * Limited-time coupon grab. status is a String code ("101" not started yet), start_time the start of the countdown.
 */
public class LimitedTimeGrab {
	private String id;
	private String title;
	private String cover_img;
	private String coupon_name;
	private String coupon_tag_one;
	private String coupon_tag_two;
	/**
	 * start_time stays a String, so a countdown must parse it first; a null or malformed value is
	 * not caught here.
	 */
	private String start_time;
	/**
	 * Compare status with String equality, e.g. "101".equals(getStatus()) for a grab that has not
	 * started; using == on Strings would compare references, not text.
	 */
	private String status;
	/**
	 * status_desc is display text stored beside status; nothing here keeps the two in step.
	 */
	private String status_desc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getCoupon_tag_one() {
		return coupon_tag_one;
	}

	public void setCoupon_tag_one(String coupon_tag_one) {
		this.coupon_tag_one = coupon_tag_one;
	}

	public String getCoupon_tag_two() {
		return coupon_tag_two;
	}

	public void setCoupon_tag_two(String coupon_tag_two) {
		this.coupon_tag_two = coupon_tag_two;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_desc() {
		return status_desc;
	}

	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}
}
