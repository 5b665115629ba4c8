/*
 * Models the data of one gift-card order, not a whole response, since it does not extend
 * CommonResponse. It holds the status and time, the bought cards as Content lines, a Payment
 * split, a delivery address and an Invoice. The delivery address reuses
 * ResponseExchangeDetail.DeliveryAddress, so a change to that nested class reaches both beans.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 礼品卡订单详情（data）。status: 1待发货 2已发货 3已完成
 */
public class ResponseCardOrderDetail {
	/**
	 * Status is text, so test it with equals against "1", "2" or "3", not as a number.
	 */
	private String status;
	private String add_time;
	/**
	 * Every amount here and in Content and Payment is a String. Summing amounts needs parsing
	 * first, e.g. "5" and "20" give 25.
	 */
	private String discount_fee;
	/**
	 * 购买的礼品卡
	 */
	private List<Content> content;
	private Payment payment;
	/**
	 * Shares the nested type declared in ResponseExchangeDetail instead of declaring its own.
	 */
	private ResponseExchangeDetail.DeliveryAddress delivery_address;
	private Invoice invoice;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getDiscount_fee() {
		return discount_fee;
	}

	public void setDiscount_fee(String discount_fee) {
		this.discount_fee = discount_fee;
	}

	public List<Content> getContent() {
		return content;
	}

	public void setContent(List<Content> content) {
		this.content = content;
	}

	public Payment getPayment() {
		return payment;
	}

	public void setPayment(Payment payment) {
		this.payment = payment;
	}

	public ResponseExchangeDetail.DeliveryAddress getDelivery_address() {
		return delivery_address;
	}

	public void setDelivery_address(ResponseExchangeDetail.DeliveryAddress delivery_address) {
		this.delivery_address = delivery_address;
	}

	public Invoice getInvoice() {
		return invoice;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}

	/**
	 * One bought line: a card package, its fee and print_num, each kept as text and null until
	 * set.
	 */
	public static class Content {
		private String giftcard_package;
		private String giftcard_fee;
		private String print_num;

		public String getGiftcard_package() {
			return giftcard_package;
		}

		public void setGiftcard_package(String giftcard_package) {
			this.giftcard_package = giftcard_package;
		}

		public String getGiftcard_fee() {
			return giftcard_fee;
		}

		public void setGiftcard_fee(String giftcard_fee) {
			this.giftcard_fee = giftcard_fee;
		}

		public String getPrint_num() {
			return print_num;
		}

		public void setPrint_num(String print_num) {
			this.print_num = print_num;
		}
	}

	/**
	 * Records how the order was paid: the pay type name, paid_fee and weixin_deduction_fee, all as
	 * text with no relation enforced between them.
	 */
	public static class Payment {
		private String pay_type_name;
		private String paid_fee;
		private String weixin_deduction_fee;

		public String getPay_type_name() {
			return pay_type_name;
		}

		public void setPay_type_name(String pay_type_name) {
			this.pay_type_name = pay_type_name;
		}

		public String getPaid_fee() {
			return paid_fee;
		}

		public void setPaid_fee(String paid_fee) {
			this.paid_fee = paid_fee;
		}

		public String getWeixin_deduction_fee() {
			return weixin_deduction_fee;
		}

		public void setWeixin_deduction_fee(String weixin_deduction_fee) {
			this.weixin_deduction_fee = weixin_deduction_fee;
		}
	}
}
