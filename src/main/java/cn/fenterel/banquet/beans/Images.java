package cn.fenterel.banquet.beans;

/**
 * Picture attached to a comment: thumbnail and original URL.
 */
public class Images {
	private String img_thumb;
	private String img_origin;

	public String getImg_thumb() {
		return img_thumb;
	}

	public void setImg_thumb(String img_thumb) {
		this.img_thumb = img_thumb;
	}

	public String getImg_origin() {
		return img_origin;
	}

	public void setImg_origin(String img_origin) {
		this.img_origin = img_origin;
	}
}
