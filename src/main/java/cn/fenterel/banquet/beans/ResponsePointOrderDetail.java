/*
 * Wraps the inherited response fields around a single PointOrder, the same type that
 * ResponsePointOrderIndex lists.
 */
package cn.fenterel.banquet.beans;

/**
 * 积分订单详情，整个返回体。
 */
public class ResponsePointOrderDetail extends CommonResponse {
	private PointOrder data;

	public PointOrder getData() {
		return data;
	}

	public void setData(PointOrder data) {
		this.data = data;
	}
}
