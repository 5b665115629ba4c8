/*
 * Wraps a list of RecommendedWeb entries under a data field; the list is null until it is set.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

public class WebsRecommended
{
	private List<RecommendedWeb> data;
	public List<RecommendedWeb> getData()
	{
		return data;
	}
	public void setData(List<RecommendedWeb> data)
	{
		this.data = data;
	}
	
	
}
