/*
 * Holds one page of restaurants. It pairs the inherited response fields with a Data block that
 * carries the end flag, the page, a sid, an optional top image and a Restaurant list.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 餐厅列表，分页。sid 交给下一页的请求。
 */
public class ResponseRestaurants extends CommonResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Besides the usual paging pair, Data carries sid and rebate_top_img. Both are text and stay
	 * null until set.
	 */
	public static class Data {
		/**
		 * "0" 表示还有下一页
		 */
		private String is_end;
		private String page;
		private String sid;
		/**
		 * 返利餐厅页顶部的图片
		 */
		private String rebate_top_img;
		private List<Restaurant> list;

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

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getRebate_top_img() {
			return rebate_top_img;
		}

		public void setRebate_top_img(String rebate_top_img) {
			this.rebate_top_img = rebate_top_img;
		}

		public List<Restaurant> getList() {
			return list;
		}

		public void setList(List<Restaurant> list) {
			this.list = list;
		}
	}
}
