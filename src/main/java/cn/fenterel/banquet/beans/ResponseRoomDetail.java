/*
 * Models the data of one private room, not a whole response. It holds the room's id, name, amount,
 * spec, facility and tips as text, the Shop that owns it and an Images block. Shop keeps
 * coordinates as double while every other value is a String.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 包间详情（data）。
 */
public class ResponseRoomDetail {
	private String id;
	private String name;
	/**
	 * amount is text; no number format is enforced here.
	 */
	private String amount;
	private String spec;
	private String facility;
	private String tips;
	private Shop shop;
	private Images images;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getFacility() {
		return facility;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public Images getImages() {
		return images;
	}

	public void setImages(Images images) {
		this.images = images;
	}

	/**
	 * The owning shop: sid, name, address, tel and a coordinate pair.
	 */
	public static class Shop {
		private String sid;
		private String name;
		private String address;
		private String tel;
		/**
		 * As primitives, latitude and longitude default to 0.0 when never set, so a missing
		 * coordinate cannot be told apart from a real 0.0.
		 */
		private double latitude;
		private double longitude;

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

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
	}

	/**
	 * Pairs a total count, kept as text, with the ShopPic list. Nothing keeps total equal to
	 * list.size(), e.g. total "12" with eight pictures.
	 */
	public static class Images {
		private String total;
		private List<ShopPic> list;

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		public List<ShopPic> getList() {
			return list;
		}

		public void setList(List<ShopPic> list) {
			this.list = list;
		}
	}
}
