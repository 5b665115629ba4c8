/*
 * Holds one reservation in detail. Top-level String fields describe the booking, the nested
 * ShopInfo describes the restaurant and PackageInfo the ordered dishes. Because package is a
 * reserved word in Java, that field is named _package while its accessors are getPackage and
 * setPackage. Status codes and flags stay Strings for callers to compare.
 */
package cn.fenterel.banquet.beans;

/**
 * Reservation detail. status is a String code; need_compartment "1" means a private room.
 */
public class ReserveInfo {
	private String reserve_time;
	/**
	 * user_num is a count kept as a String, so parse it before arithmetic.
	 */
	private String user_num;
	/**
	 * Test with "1".equals(getNeed_compartment()); ReserveOfList holds the same flag as an int, so
	 * the two cannot be compared directly.
	 */
	private String need_compartment;
	private String reserve_room;
	private String contact_user;
	private String contact_mobile;
	private String remark;
	/**
	 * status is the code and status_name its display text; nothing here keeps them consistent.
	 */
	private String status;
	private String status_name;
	/**
	 * shop is null until set, so check it before reading its fields.
	 */
	private ShopInfo shop;
	/**
	 * null when no dishes were ordered.
	 */
	private PackageInfo _package;

	public String getReserve_time() {
		return reserve_time;
	}

	public void setReserve_time(String reserve_time) {
		this.reserve_time = reserve_time;
	}

	public String getUser_num() {
		return user_num;
	}

	public void setUser_num(String user_num) {
		this.user_num = user_num;
	}

	public String getNeed_compartment() {
		return need_compartment;
	}

	public void setNeed_compartment(String need_compartment) {
		this.need_compartment = need_compartment;
	}

	public String getReserve_room() {
		return reserve_room;
	}

	public void setReserve_room(String reserve_room) {
		this.reserve_room = reserve_room;
	}

	public String getContact_user() {
		return contact_user;
	}

	public void setContact_user(String contact_user) {
		this.contact_user = contact_user;
	}

	public String getContact_mobile() {
		return contact_mobile;
	}

	public void setContact_mobile(String contact_mobile) {
		this.contact_mobile = contact_mobile;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public ShopInfo getShop() {
		return shop;
	}

	public void setShop(ShopInfo shop) {
		this.shop = shop;
	}

	/**
	 * Callers must null-check the result before reading name, status or num.
	 */
	public PackageInfo getPackage() {
		return _package;
	}

	public void setPackage(PackageInfo _package) {
		this._package = _package;
	}

	/**
	 * Restaurant of the reservation. status "1" means online; package_num is a String count.
	 */
	public static class ShopInfo {
		private String sid;
		private String name;
		/**
		 * Test with "1".equals(getStatus()) for an online restaurant; any other value, null
		 * included, fails that test.
		 */
		private String status;
		/**
		 * avg_consume is a String amount, so parse it before any arithmetic.
		 */
		private String avg_consume;
		private String address;
		private String thumb_img;
		/**
		 * package_num is a count kept as text, so parse it first, e.g. Integer.parseInt("3") gives
		 * 3, before comparing it with zero.
		 */
		private String package_num;
		/**
		 * A double that defaults to 0.0 when never set, unlike the String summarize_index of
		 * HotRestrant.
		 */
		private double summarize_index;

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

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getAvg_consume() {
			return avg_consume;
		}

		public void setAvg_consume(String avg_consume) {
			this.avg_consume = avg_consume;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getThumb_img() {
			return thumb_img;
		}

		public void setThumb_img(String thumb_img) {
			this.thumb_img = thumb_img;
		}

		public String getPackage_num() {
			return package_num;
		}

		public void setPackage_num(String package_num) {
			this.package_num = package_num;
		}

		public double getSummarize_index() {
			return summarize_index;
		}

		public void setSummarize_index(double summarize_index) {
			this.summarize_index = summarize_index;
		}
	}

	/**
	 * Dishes ordered with the reservation. status: "0" failed, "1" confirmed, "2" waiting.
	 */
	public static class PackageInfo {
		private String name;
		/**
		 * Only "0", "1" and "2" carry a meaning; anything else, null included, maps to none of
		 * them here.
		 */
		private String status;
		/**
		 * num is a String count, so parse it before any arithmetic.
		 */
		private String num;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}
	}
}
