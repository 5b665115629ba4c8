/*
 * Holds one coupon of the user: text codes and names, two amounts as doubles, and an optional
 * nested limit object, all read through plain accessors.
 */
package cn.fenterel.banquet.beans;

/**
 * Coupon of the user. status and coupon_type are String codes.
 */
public class UserCoupon {
	private String id;
	private String coupon_id;
	private String coupon_name;
	private String coupon_type;
	/**
	 * Nothing limits status to known codes; any String the server sends is stored.
	 */
	private String status;
	private String available_date;
	/**
	 * shop_num is text, so a count must be parsed before it is compared.
	 */
	private String shop_num;
	/**
	 * Value of the coupon.
	 */
	private double win_fee;
	/**
	 * Minimum spend; 0 when none.
	 */
	private double required_fee;
	/**
	 * May be null.
	 */
	private CouponLimit coupon_limit;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getCoupon_type() {
		return coupon_type;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAvailable_date() {
		return available_date;
	}

	public void setAvailable_date(String available_date) {
		this.available_date = available_date;
	}

	public String getShop_num() {
		return shop_num;
	}

	public void setShop_num(String shop_num) {
		this.shop_num = shop_num;
	}

	/**
	 * Being a double, it reads 0.0 when never set, which looks the same as a coupon worth nothing.
	 */
	public double getWin_fee() {
		return win_fee;
	}

	public void setWin_fee(double win_fee) {
		this.win_fee = win_fee;
	}

	/**
	 * A required_fee of 0.0 can mean either no minimum or a value that was never set; both read
	 * the same.
	 */
	public double getRequired_fee() {
		return required_fee;
	}

	public void setRequired_fee(double required_fee) {
		this.required_fee = required_fee;
	}

	/**
	 * Returns null when the coupon has no limit object, so check it before reading the title.
	 */
	public CouponLimit getCoupon_limit() {
		return coupon_limit;
	}

	public void setCoupon_limit(CouponLimit coupon_limit) {
		this.coupon_limit = coupon_limit;
	}

	/**
	 * Limit of use of a coupon.
	 */
	public static class CouponLimit {
		/**
		 * The enclosing class is static, so a CouponLimit can be built on its own without an outer
		 * UserCoupon.
		 */
		private String limit_title;

		public String getLimit_title() {
			return limit_title;
		}

		public void setLimit_title(String limit_title) {
			this.limit_title = limit_title;
		}
	}
}
