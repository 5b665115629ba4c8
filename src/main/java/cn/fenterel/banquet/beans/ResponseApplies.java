/*
 * Wraps one page of applications: the fields of CommonResponse plus Data, which holds is_end,
 * page, page_num and the Apply list. Every paging value is a String.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 申请单列表（我的申请、待审批、审批记录），分页。
 */
public class ResponseApplies extends CommonResponse {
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
		/**
		 * Parse page before arithmetic, e.g. Integer.parseInt("2") + 1 gives 3.
		 */
		private String page;
		private String page_num;
		/**
		 * list is null until set, so check it before adding its items anywhere.
		 */
		private List<Apply> list;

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

		public List<Apply> getList() {
			return list;
		}

		public void setList(List<Apply> list) {
			this.list = list;
		}
	}
}
