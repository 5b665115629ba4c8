/*
 * Holds a single order as the data of a CommonResponse, inside the static nested class Order.
 * Order is a flat set of String fields covering ids, operator records, times, fees, points and
 * payment flags. Each field has a plain getter and setter with no checks, so every value stays
 * null until set. Because Order is static, it can be created and filled without a ResponseOrder
 * around it.
 */
package cn.fenterel.banquet.beans;

public class ResponseOrder extends CommonResponse {

	private Order data;

	public Order getData() {
		return data;
	}

	public void setData(Order data) {
		this.data = data;
	}

	/**
	 * No field is parsed or validated here; numbers, flags and times all arrive and leave as text,
	 * so each caller converts what it needs.
	 */
	public static class Order {
		private String id;
		private String add_time;
		/**
		 * op_user_id with op_user_name and last_op_user_id with last_op_user_name form two
		 * independent pairs. Setting one pair never updates the other, and nothing ties a name to
		 * its id.
		 */
		private String audit_user_id;
		private String cid;
		/**
		 * The four time fields (add_time, consume_time, last_op_time and update_time) are unparsed
		 * Strings with no format fixed here, so compare them only after parsing them in the format
		 * the response uses.
		 */
		private String consume_time;
		private String exp;
		private String invoice_id;
		/**
		 * is_confirm, use_balance and use_invoice are flags held as Strings; test them with equals
		 * against the expected text, because == compares references.
		 */
		private String is_confirm;
		private String last_op_time;
		private String last_op_user_id;
		private String last_op_user_name;
		private String op_user_id;
		private String op_user_name;
		private String pay_partner_id;
		private String point;
		/**
		 * Fee values such as price, paid_fee, discount_fee, balance_fee and point_fee are Strings.
		 * For money, parse with new BigDecimal(getPaid_fee()), so "12.50" stays exactly 12.50
		 * instead of becoming a binary float. Check for null first, because that constructor
		 * throws on null.
		 */
		private String price;
		private String rebate_value;
		private String sid;
		private String status;
		private String type;
		private String uid;
		private String update_time;
		/**
		 * use_balance and balance_value are set separately, so a balance value can be present
		 * whatever use_balance says.
		 */
		private String use_balance;
		/**
		 * use_invoice and invoice_id are likewise independent fields.
		 */
		private String use_invoice;
		private String point_fee;
		private String paid_fee;
		private String discount_fee;
		private String balance_fee;
		private String pay_type;
		private String balance_value;

		public String getConsume_time() {
			return consume_time;
		}

		public void setConsume_time(String consume_time) {
			this.consume_time = consume_time;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getPoint_fee() {
			return point_fee;
		}

		public void setPoint_fee(String point_fee) {
			this.point_fee = point_fee;
		}

		public String getPaid_fee() {
			return paid_fee;
		}

		public void setPaid_fee(String paid_fee) {
			this.paid_fee = paid_fee;
		}

		public String getDiscount_fee() {
			return discount_fee;
		}

		public void setDiscount_fee(String discount_fee) {
			this.discount_fee = discount_fee;
		}

		public String getBalance_fee() {
			return balance_fee;
		}

		public void setBalance_fee(String balance_fee) {
			this.balance_fee = balance_fee;
		}

		public String getPay_type() {
			return pay_type;
		}

		public void setPay_type(String pay_type) {
			this.pay_type = pay_type;
		}

		public String getUse_balance() {
			return use_balance;
		}

		public void setUse_balance(String use_balance) {
			this.use_balance = use_balance;
		}

		public String getBalance_value() {
			return balance_value;
		}

		public void setBalance_value(String balance_value) {
			this.balance_value = balance_value;
		}

		public String getUse_invoice() {
			return use_invoice;
		}

		public void setUse_invoice(String use_invoice) {
			this.use_invoice = use_invoice;
		}

		public String getInvoice_id() {
			return invoice_id;
		}

		public void setInvoice_id(String invoice_id) {
			this.invoice_id = invoice_id;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getAudit_user_id() {
			return audit_user_id;
		}

		public void setAudit_user_id(String audit_user_id) {
			this.audit_user_id = audit_user_id;
		}

		public String getLast_op_time() {
			return last_op_time;
		}

		public void setLast_op_time(String last_op_time) {
			this.last_op_time = last_op_time;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getIs_confirm() {
			return is_confirm;
		}

		public void setIs_confirm(String is_confirm) {
			this.is_confirm = is_confirm;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPay_partner_id() {
			return pay_partner_id;
		}

		public void setPay_partner_id(String pay_partner_id) {
			this.pay_partner_id = pay_partner_id;
		}

		public String getRebate_value() {
			return rebate_value;
		}

		public void setRebate_value(String rebate_value) {
			this.rebate_value = rebate_value;
		}

		public String getOp_user_name() {
			return op_user_name;
		}

		public void setOp_user_name(String op_user_name) {
			this.op_user_name = op_user_name;
		}

		public String getOp_user_id() {
			return op_user_id;
		}

		public void setOp_user_id(String op_user_id) {
			this.op_user_id = op_user_id;
		}

		public String getLast_op_user_name() {
			return last_op_user_name;
		}

		public void setLast_op_user_name(String last_op_user_name) {
			this.last_op_user_name = last_op_user_name;
		}

		public String getLast_op_user_id() {
			return last_op_user_id;
		}

		public void setLast_op_user_id(String last_op_user_id) {
			this.last_op_user_id = last_op_user_id;
		}

		public String getExp() {
			return exp;
		}

		public void setExp(String exp) {
			this.exp = exp;
		}

		public String getPoint() {
			return point;
		}

		public void setPoint(String point) {
			this.point = point;
		}
	}
}
