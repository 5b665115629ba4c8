/*
 * Holds one guide article for a list row: title, description, cover image address and page url,
 * all as Strings.
 */
package cn.fenterel.banquet.beans;

/**
 * Dining guide article. is_new "1" marks a new one.
 */
public class StrategyInfo {
	private String title;
	private String description;
	private String cover_img;
	private String url;
	/**
	 * Kept as a String, so checks must compare text such as "1" rather than a number.
	 */
	private String is_new;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
}
