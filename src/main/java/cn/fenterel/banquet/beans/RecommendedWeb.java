package cn.fenterel.banquet.beans;

/**
 * Recommended event of WebsRecommended: a picture that opens a web page.
 */
public class RecommendedWeb {
	private String title;
	private String image_url;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
