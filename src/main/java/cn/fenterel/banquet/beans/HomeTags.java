package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * Whole answer of the home keyword request (/recommend/keyword).
 */
public class HomeTags extends CommonResponse {
	private List<Keyword> data;

	public List<Keyword> getData() {
		return data;
	}

	public void setData(List<Keyword> data) {
		this.data = data;
	}

	/**
	 * Hot keyword shown on the home page.
	 */
	public static class Keyword {
		private String id;
		private String keyword;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}
	}
}
