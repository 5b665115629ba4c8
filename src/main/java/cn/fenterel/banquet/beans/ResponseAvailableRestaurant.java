/*
 * Holds one page of restaurants where a coupon can be used. It pairs the inherited response fields
 * with a Data block that carries the end flag, the page and a Restaurant list.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 优惠券可用的餐厅，分页。
 */
public class ResponseAvailableRestaurant extends CommonResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * page is kept as text, so a caller must parse it before asking for the next page, e.g. "1"
	 * becomes 2.
	 */
	public static class Data {
		/**
		 * "0" 表示还有下一页
		 */
		private String is_end;
		private String page;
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

		public List<Restaurant> getList() {
			return list;
		}

		public void setList(List<Restaurant> list) {
			this.list = list;
		}
	}
}
