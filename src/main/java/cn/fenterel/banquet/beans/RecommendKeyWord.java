/*
 * Wraps the hot keyword answer: the fields of CommonResponse plus data, a list of id and keyword
 * pairs with the same shape as HomeTags.Keyword but a separate type.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * Whole answer of the hot keyword request.
 */
public class RecommendKeyWord extends CommonResponse {
	/**
	 * data stays null until set, so check it before iterating.
	 */
	private List<KeyWordDetail> data;

	public List<KeyWordDetail> getData() {
		return data;
	}

	public void setData(List<KeyWordDetail> data) {
		this.data = data;
	}

	/**
	 * Hot search keyword.
	 */
	public static class KeyWordDetail {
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
