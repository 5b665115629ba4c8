/*
 * Holds one page of dinners, either official ones or the user's own. It pairs the inherited
 * response fields with a Data block that carries the end flag, the page and an OfficialDinner
 * list.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 饭局列表（官方饭局、我的饭局），分页。
 */
public class ResponseOfficialDinner extends CommonResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * The same Data shape serves both dinner lists; nothing here marks which list a page belongs
	 * to.
	 */
	public static class Data {
		/**
		 * "0" 表示还有下一页
		 */
		private String is_end;
		private String page;
		private List<OfficialDinner> list;

		public String getIs_end() {
			return is_end;
		}

		public void setIs_end(String is_end) {
			this.is_end = is_end;
		}

		public String getPage() {
			return page;
		}

		public void setPage(String page) {
			this.page = page;
		}

		public List<OfficialDinner> getList() {
			return list;
		}

		public void setList(List<OfficialDinner> list) {
			this.list = list;
		}
	}
}
