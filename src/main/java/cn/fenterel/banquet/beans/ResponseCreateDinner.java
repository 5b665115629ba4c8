/*
 * Holds the reply to creating a dinner: its id, a tip string, and two nested groups. ShareInfo
 * carries the share text, link and logo, and CouponInfo carries a coupon's title, fees and end
 * time. Both nested classes are inner, so outside code builds them from an enclosing instance, as
 * in reply.new ShareInfo(). Each one stays null until its setter is called.
 */
package cn.fenterel.banquet.beans;

public class ResponseCreateDinner extends CommonResponse {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "ResponseCreateDinner";
	private String dinner_id;// 拼一下编号
	private ShareInfo share_info;// 分享信息
	private CouponInfo coupon_info; // 优惠信息
	private String tip_info;

	public CouponInfo getCoupon_info() {
		return coupon_info;
	}

	public void setCoupon_info(CouponInfo coupon_info) {
		this.coupon_info = coupon_info;
	}

	public String getDinner_id() {
		return dinner_id;
	}

	public void setDinner_id(String dinner_id) {
		this.dinner_id = dinner_id;
	}

	public ShareInfo getShare_info() {
		return share_info;
	}

	public void setShare_info(ShareInfo share_info) {
		this.share_info = share_info;
	}

	public String getTip_info() {
		return tip_info;
	}

	public void setTip_info(String tip_info) {
		this.tip_info = tip_info;
	}

	/**
	 * required_fee and free_fee are separate Strings, and nothing here checks one against the
	 * other. Any threshold logic belongs to callers, which must parse both values first.
	 */
	public class CouponInfo {
		private String end_time;
		private String free_fee;
		private String required_fee;
		private String title;

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getFree_fee() {
			return free_fee;
		}

		public void setFree_fee(String free_fee) {
			this.free_fee = free_fee;
		}

		public String getRequired_fee() {
			return required_fee;
		}

		public void setRequired_fee(String required_fee) {
			this.required_fee = required_fee;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

	/**
	 * share_link and share_logo are stored as plain Strings and are not validated here.
	 */
	public class ShareInfo {
		private String share_desc;
		private String share_link;
		private String share_logo;
		private String share_title;

		public String getShare_desc() {
			return share_desc;
		}

		public void setShare_desc(String share_desc) {
			this.share_desc = share_desc;
		}

		public String getShare_link() {
			return share_link;
		}

		public void setShare_link(String share_link) {
			this.share_link = share_link;
		}

		public String getShare_logo() {
			return share_logo;
		}

		public void setShare_logo(String share_logo) {
			this.share_logo = share_logo;
		}

		public String getShare_title() {
			return share_title;
		}

		public void setShare_title(String share_title) {
			this.share_title = share_title;
		}

	}

}
