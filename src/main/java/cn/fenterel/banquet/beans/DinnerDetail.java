/*
 * Holds the whole state of one dinner event: its host uid, title and image, type, fee and address
 * choices, contact, time, invite and join counts, status, the viewer's own sign-up, the sign-up
 * list and share data. Three nested types describe the restaurant place, each sign-up, and the
 * share card. address_type chooses whether address_info or shop_info describes the place, and
 * fee_type chooses between split bill and host pays.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 饭局详情。fee_type: "1"AA制 "2"我请客；address_type: "1"自填地址 "2"餐厅
 */
public class DinnerDetail {
	private String dinner_id;
	/**
	 * A string id, so it must be compared with equals, not ==.
	 */
	private String uid;
	private String title;
	/**
	 * The image id and the image URL are independent fields, so changing the picture means setting
	 * both.
	 */
	private String img_id;
	private String img_url;
	private String dinner_type;
	/**
	 * Text compared against "1" and "2". Any other value, including null, matches neither case.
	 */
	private String fee_type;
	private String info;
	private String contact_user;
	private String contact_mobile;
	/**
	 * An unparsed string, so any ordering or countdown has to parse it first.
	 */
	private String dinner_time;
	/**
	 * With "1" the place is the free text in address_info. With "2" it is shop_info, the only part
	 * of this class that carries coordinates.
	 */
	private String address_type;
	private String address_info;
	private ShopInfo shop_info;
	/**
	 * Both counts are ints that read 0 when unset. join_num is its own field and is not derived
	 * from join_users.size(), so the two can differ.
	 */
	private int invite_num;
	private int join_num;
	private String status;
	/**
	 * 当前用户的报名，未报名为 null
	 */
	private JoinUser join_info;
	/**
	 * Kept apart from join_info. To tell whether the viewer has joined, test join_info against
	 * null rather than scanning this list.
	 */
	private List<JoinUser> join_users;
	private ShareInfo share_info;

	public String getDinner_id() {
		return dinner_id;
	}

	public void setDinner_id(String dinner_id) {
		this.dinner_id = dinner_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg_id() {
		return img_id;
	}

	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getDinner_type() {
		return dinner_type;
	}

	public void setDinner_type(String dinner_type) {
		this.dinner_type = dinner_type;
	}

	public String getFee_type() {
		return fee_type;
	}

	public void setFee_type(String fee_type) {
		this.fee_type = fee_type;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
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

	public String getDinner_time() {
		return dinner_time;
	}

	public void setDinner_time(String dinner_time) {
		this.dinner_time = dinner_time;
	}

	public String getAddress_type() {
		return address_type;
	}

	public void setAddress_type(String address_type) {
		this.address_type = address_type;
	}

	public String getAddress_info() {
		return address_info;
	}

	public void setAddress_info(String address_info) {
		this.address_info = address_info;
	}

	public ShopInfo getShop_info() {
		return shop_info;
	}

	public void setShop_info(ShopInfo shop_info) {
		this.shop_info = shop_info;
	}

	public int getInvite_num() {
		return invite_num;
	}

	public void setInvite_num(int invite_num) {
		this.invite_num = invite_num;
	}

	public int getJoin_num() {
		return join_num;
	}

	public void setJoin_num(int join_num) {
		this.join_num = join_num;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public JoinUser getJoin_info() {
		return join_info;
	}

	public void setJoin_info(JoinUser join_info) {
		this.join_info = join_info;
	}

	public List<JoinUser> getJoin_users() {
		return join_users;
	}

	public void setJoin_users(List<JoinUser> join_users) {
		this.join_users = join_users;
	}

	public ShareInfo getShare_info() {
		return share_info;
	}

	public void setShare_info(ShareInfo share_info) {
		this.share_info = share_info;
	}

	/**
	 * The restaurant place used when address_type is "2". lat and lng are doubles that read 0.0
	 * when unset, so a missing pair looks the same as a real 0,0 point.
	 */
	public static class ShopInfo {
		private String name;
		private String address;
		private double lat;
		private double lng;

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

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLng() {
			return lng;
		}

		public void setLng(double lng) {
			this.lng = lng;
		}
	}

	/**
	 * 一个报名的人，字段同报名时提交的内容。
	 */
	public static class JoinUser {
		/**
		 * All three are strings, so a mobile number keeps leading zeros and a leading plus sign.
		 */
		private String user_name;
		private String mobile;
		private String content;

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	/**
	 * Title, description, link and logo for a share card, each passed on as a string without
	 * checks.
	 */
	public static class ShareInfo {
		private String share_title;
		private String share_desc;
		private String share_link;
		private String share_logo;

		public String getShare_title() {
			return share_title;
		}

		public void setShare_title(String share_title) {
			this.share_title = share_title;
		}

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
	}
}
