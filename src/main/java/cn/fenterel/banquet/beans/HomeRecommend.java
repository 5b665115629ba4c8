package cn.fenterel.banquet.beans;

/**
 * Entry of the home slider (ResponseHotRecommends): its picture URL.
 */
public class HomeRecommend {
	private String image_url;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
