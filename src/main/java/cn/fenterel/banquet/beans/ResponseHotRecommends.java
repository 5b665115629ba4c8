package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * resonse of the home rescommends of the app
 */
public class ResponseHotRecommends extends CommonResponse {
	/**
	 * Null when never set. An empty list and a missing list are different states.
	 */
	private List<HomeRecommend> data;
	
	public List<HomeRecommend> getData() {
		return data;
	}

	public void setData(List<HomeRecommend> data) {
		this.data = data;
	}
}
