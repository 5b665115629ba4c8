/*
 * Carries one page of balance entries. It pairs the inherited response fields with a Data block
 * that holds the end flag, page, page_num and a BalanceDetail list.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 余额明细，分页。
 */
public class ResponseBalanceDetail extends CommonResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * "0" 表示还有下一页
		 */
		private String is_end;
		private String page;
		/**
		 * page_num is a separate text field from page. Nothing here relates either value to the
		 * size of list.
		 */
		private String page_num;
		private List<BalanceDetail> list;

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

		public String getPage_num() {
			return page_num;
		}

		public void setPage_num(String page_num) {
			this.page_num = page_num;
		}

		public List<BalanceDetail> getList() {
			return list;
		}

		public void setList(List<BalanceDetail> list) {
			this.list = list;
		}
	}
}
