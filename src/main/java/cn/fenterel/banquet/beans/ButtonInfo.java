/*
 * Holds the display data for one home button: a main and a sub title, a color for each, and an
 * image URL, all as plain strings.
 */
package cn.fenterel.banquet.beans;

/**
 * 首页按钮的标题、颜色和图片，本地也存一份在数据库里。
 */
public class ButtonInfo {
	private String main_title;
	private String sub_title;
	/**
	 * Colors are kept as text and are neither parsed nor validated here, so a bad value only shows
	 * up where the color is applied.
	 */
	private String main_color;
	private String sub_color;
	private String image_url;

	public String getMain_title() {
		return main_title;
	}

	public void setMain_title(String main_title) {
		this.main_title = main_title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getMain_color() {
		return main_color;
	}

	public void setMain_color(String main_color) {
		this.main_color = main_color;
	}

	public String getSub_color() {
		return sub_color;
	}

	public void setSub_color(String sub_color) {
		this.sub_color = sub_color;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
