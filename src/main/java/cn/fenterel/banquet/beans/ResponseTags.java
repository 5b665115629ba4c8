/*
 * Wraps the search tags as a plain list of Tag items under data, with no paging.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 搜索标签。
 */
public class ResponseTags extends CommonResponse {
	private List<Tag> data;

	public List<Tag> getData() {
		return data;
	}

	public void setData(List<Tag> data) {
		this.data = data;
	}
}
