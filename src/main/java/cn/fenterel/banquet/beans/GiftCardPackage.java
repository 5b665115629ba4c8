package cn.fenterel.banquet.beans;

/**
 * Gift card package (a card design) offered for purchase; image is the picture URL.
 */
public class GiftCardPackage {
	private String giftcard_package_id;
	private String name;
	private String image;

	public String getGiftcard_package_id() {
		return giftcard_package_id;
	}

	public void setGiftcard_package_id(String giftcard_package_id) {
		this.giftcard_package_id = giftcard_package_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
