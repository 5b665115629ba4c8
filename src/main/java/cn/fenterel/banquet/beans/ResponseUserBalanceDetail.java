/*
 * Models one balance record on its own. Unlike the list responses it does not extend
 * CommonResponse, so it holds only the record fields plus an optional Extra with details of a
 * withdrawal or refund. Every amount, including balance and remain_balance, is a String, so any
 * sum or comparison needs parsing first. The status code and status_name sit side by side, so a
 * caller can test the code and show the name.
 */
package cn.fenterel.banquet.beans;

/**
 * 一条余额明细的详情（data）。direction: 收入或支出；source_type: 提现、退款等
 */
public class ResponseUserBalanceDetail {
	private String id;
	private String title;
	/**
	 * Amount of this record as a String; read it together with direction to tell income from
	 * expense.
	 */
	private String balance;
	/**
	 * Balance left after this record, also a String.
	 */
	private String remain_balance;
	private String direction;
	/**
	 * Tells which kind of record this is, and so which fields of Extra apply.
	 */
	private String source_type;
	private String status;
	private String status_name;
	private String add_time;
	/**
	 * Null until set; check source_type before reading its fields, since withdrawal and refund
	 * records fill different ones.
	 */
	private Extra extra;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getRemain_balance() {
		return remain_balance;
	}

	public void setRemain_balance(String remain_balance) {
		this.remain_balance = remain_balance;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getSource_type() {
		return source_type;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public Extra getExtra() {
		return extra;
	}

	public void setExtra(Extra extra) {
		this.extra = extra;
	}

	/**
	 * 提现或退款的附加信息。
	 */
	public static class Extra {
		/**
		 * Amount received, as a String like every other amount here.
		 */
		private String received_fee;
		/**
		 * poundage is a String as well; this class does no arithmetic between it and received_fee.
		 */
		private String poundage;
		private String bank;
		/**
		 * Text that applies to refunds; withdrawal records leave it as set by the sender, possibly
		 * null.
		 */
		private String refund_reason;

		public String getReceived_fee() {
			return received_fee;
		}

		public void setReceived_fee(String received_fee) {
			this.received_fee = received_fee;
		}

		public String getPoundage() {
			return poundage;
		}

		public void setPoundage(String poundage) {
			this.poundage = poundage;
		}

		public String getBank() {
			return bank;
		}

		public void setBank(String bank) {
			this.bank = bank;
		}

		public String getRefund_reason() {
			return refund_reason;
		}

		public void setRefund_reason(String refund_reason) {
			this.refund_reason = refund_reason;
		}
	}
}
