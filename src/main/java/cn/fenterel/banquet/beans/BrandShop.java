/*
 * Pairs a nested Shop with a discount text for one brand list entry. The shop's id, name and
 * thumbnail sit one level down, so callers reach them through getShop().
 */
package cn.fenterel.banquet.beans;

/**
 * 品牌店铺列表中的一条。
 */
public class BrandShop {
	private Shop shop;
	/**
	 * The discount text is kept exactly as given, with no format check.
	 */
	private String discount_info;

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public String getDiscount_info() {
		return discount_info;
	}

	public void setDiscount_info(String discount_info) {
		this.discount_info = discount_info;
	}

	/**
	 * Identity of the shop behind a list row. Its sid is a string id.
	 */
	public static class Shop {
		private String sid;
		private String name;
		private String thumb_img_url;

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

		public String getThumb_img_url() {
			return thumb_img_url;
		}

		public void setThumb_img_url(String thumb_img_url) {
			this.thumb_img_url = thumb_img_url;
		}
	}
}
