/*
 * Holds the assistant's state: a type string, a tips message, and an Info carrying a restaurant id
 * and a reservation id.
 */
package cn.fenterel.banquet.beans;

/**
 * 点菜助手的状态：type 决定显示哪个页面。
 */
public class DishStatusInfo {
	/**
	 * A string, so branches on it must use equals. Null matches no branch.
	 */
	private String type;
	private String tips;
	private Info info;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	/**
	 * Both ids are strings and are passed along as received.
	 */
	public static class Info {
		private String sid;
		private String reserve_id;

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getReserve_id() {
			return reserve_id;
		}

		public void setReserve_id(String reserve_id) {
			this.reserve_id = reserve_id;
		}
	}
}
