/*
 * Holds one business user's job, leader flag and five amounts: monthly credit, pay credit, and
 * this month's applied, expended and expendable fees.
 */
package cn.fenterel.banquet.beans;

/**
 * 商务人员的额度和消费情况。is_leader: "1" 表示领导
 */
public class CompanyUserInfo {
	private String job;
	/**
	 * The flag is a string, so test it with "1".equals(...). That form still works when the value
	 * is absent and null.
	 */
	private String is_leader;
	/**
	 * Each amount is a double that reads 0.0 when unset, which cannot be told apart from a real
	 * zero.
	 */
	private double month_credit;
	private double pay_credit;
	private double month_applied_fee;
	private double month_expended_fee;
	private double month_expendable_fee;

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getIs_leader() {
		return is_leader;
	}

	public void setIs_leader(String is_leader) {
		this.is_leader = is_leader;
	}

	public double getMonth_credit() {
		return month_credit;
	}

	public void setMonth_credit(double month_credit) {
		this.month_credit = month_credit;
	}

	public double getPay_credit() {
		return pay_credit;
	}

	public void setPay_credit(double pay_credit) {
		this.pay_credit = pay_credit;
	}

	public double getMonth_applied_fee() {
		return month_applied_fee;
	}

	public void setMonth_applied_fee(double month_applied_fee) {
		this.month_applied_fee = month_applied_fee;
	}

	public double getMonth_expended_fee() {
		return month_expended_fee;
	}

	public void setMonth_expended_fee(double month_expended_fee) {
		this.month_expended_fee = month_expended_fee;
	}

	public double getMonth_expendable_fee() {
		return month_expendable_fee;
	}

	public void setMonth_expendable_fee(double month_expendable_fee) {
		this.month_expendable_fee = month_expendable_fee;
	}
}
