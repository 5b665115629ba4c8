/*
 * Models the data returned when a points exchange is placed. It borrows the Goods and Code types
 * from ResponseExchangeDetail and adds a title for the codes plus a Coupon. It does not extend
 * CommonResponse, so it carries no response status itself.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 积分兑换下单成功的 data。
 */
public class ResponseIntegralSubmit {
	/**
	 * Uses the same Goods type as the exchange detail, so its partner and source fields read the
	 * same way.
	 */
	private ResponseExchangeDetail.Goods goods;
	/**
	 * A single title shown with the codes list, separate from each Code's own code_title.
	 */
	private String partner_success_code_title;
	private List<ResponseExchangeDetail.Code> codes;
	/**
	 * 兑换到的代金券
	 */
	private Coupon coupon;

	public ResponseExchangeDetail.Goods getGoods() {
		return goods;
	}

	public void setGoods(ResponseExchangeDetail.Goods goods) {
		this.goods = goods;
	}

	public String getPartner_success_code_title() {
		return partner_success_code_title;
	}

	public void setPartner_success_code_title(String partner_success_code_title) {
		this.partner_success_code_title = partner_success_code_title;
	}

	public List<ResponseExchangeDetail.Code> getCodes() {
		return codes;
	}

	public void setCodes(List<ResponseExchangeDetail.Code> codes) {
		this.codes = codes;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	/**
	 * The coupon obtained: its name, fee, required_fee and end_time, all text. fee and
	 * required_fee need parsing before they can be compared, e.g. "10" against "100".
	 */
	public static class Coupon {
		private String coupon_name;
		private String fee;
		private String required_fee;
		private String end_time;

		public String getCoupon_name() {
			return coupon_name;
		}

		public void setCoupon_name(String coupon_name) {
			this.coupon_name = coupon_name;
		}

		public String getFee() {
			return fee;
		}

		public void setFee(String fee) {
			this.fee = fee;
		}

		public String getRequired_fee() {
			return required_fee;
		}

		public void setRequired_fee(String required_fee) {
			this.required_fee = required_fee;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
	}
}
