/*
 * Carries one dinner party entry as six String fields with plain accessors. No value is parsed, so
 * dinner_time and the codes reach callers exactly as set.
 */
package cn.fenterel.banquet.beans;

/**
 * Dinner party entry. status and is_new are String codes (is_new "1" marks a new one).
 */
public class OfficialDinner {
	private String dinner_id;
	private String title;
	private String img_url;
	private String dinner_time;
	private String status;
	/**
	 * Test with "1".equals(getIs_new()), which is false for null and for any value other than "1".
	 */
	private String is_new;

	public String getDinner_id() {
		return dinner_id;
	}

	public void setDinner_id(String dinner_id) {
		this.dinner_id = dinner_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getDinner_time() {
		return dinner_time;
	}

	public void setDinner_time(String dinner_time) {
		this.dinner_time = dinner_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
}
