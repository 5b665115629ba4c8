/*
 * Holds the result of submitting a gift-card order: flat order fields at the top level, plus a
 * Payment that nests an Activity, which in turn nests a Weixin holding a deduction value. Every
 * value is a String or a nested object that stays null until its setter is called, so callers
 * walking from payment to activity to weixin need a null check at each step. The three nested
 * classes are inner, not static, so code outside them has to build each one from an enclosing
 * instance, as in order.new Payment().
 */
package cn.fenterel.banquet.beans;

/**
 * 礼品卡订单提交数据
 * 
 */
public class ResponseCardOrderSubmit extends CommonResponse {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "ResponseCardOrderSubmit";
	/**
	 * The fee fields here and in Payment are Strings, so callers parse them before any arithmetic
	 * and must handle a null value first.
	 */
	private String discount_fee;
	
	private String status;
	private String add_time;
	private String total_num;
	private String uid;
	private String giftcard_order_id;
	private String delivery_address_id;
	private String invoice_id;
	private String update_time;

	/**
	 * Reaching the Weixin deduction takes getPayment().getActivity().getWeixin().getDeduction(),
	 * and any link in that chain can be null.
	 */
	private Payment payment;

	
	public String getDiscount_fee() {
		return discount_fee;
	}

	public void setDiscount_fee(String discount_fee) {
		this.discount_fee = discount_fee;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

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

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGiftcard_order_id() {
		return giftcard_order_id;
	}

	public void setGiftcard_order_id(String giftcard_order_id) {
		this.giftcard_order_id = giftcard_order_id;
	}

	public String getDelivery_address_id() {
		return delivery_address_id;
	}

	public void setDelivery_address_id(String delivery_address_id) {
		this.delivery_address_id = delivery_address_id;
	}

	public String getInvoice_id() {
		return invoice_id;
	}

	public void setInvoice_id(String invoice_id) {
		this.invoice_id = invoice_id;
	}

	public Payment getPayment() {
		return payment;
	}

	public void setPayment(Payment payment) {
		this.payment = payment;
	}

	/**
	 * Inner class tied to a ResponseCardOrderSubmit instance. origin_fee and paid_fee sit side by
	 * side, and nothing here keeps them consistent with each other.
	 */
	public class Payment {
		private String payment_id;
		private String paid_fee;
		private String origin_fee;
		private String pay_title;
		private Activity activity;

		public String getPayment_id() {
			return payment_id;
		}

		public void setPayment_id(String payment_id) {
			this.payment_id = payment_id;
		}

		public String getPaid_fee() {
			return paid_fee;
		}

		public void setPaid_fee(String paid_fee) {
			this.paid_fee = paid_fee;
		}

		public String getOrigin_fee() {
			return origin_fee;
		}

		public void setOrigin_fee(String origin_fee) {
			this.origin_fee = origin_fee;
		}

		public String getPay_title() {
			return pay_title;
		}

		public void setPay_title(String pay_title) {
			this.pay_title = pay_title;
		}

		public Activity getActivity() {
			return activity;
		}

		public void setActivity(Activity activity) {
			this.activity = activity;
		}

		public class Activity {

			private Weixin weixin;

			public Weixin getWeixin() {
				return weixin;
			}

			public void setWeixin(Weixin weixin) {
				this.weixin = weixin;
			}

			public class Weixin {

				private String deduction;

				public String getDeduction() {
					return deduction;
				}

				public void setDeduction(String deduction) {
					this.deduction = deduction;
				}

			}
		}
	}
}
