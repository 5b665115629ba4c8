/*
 * Holds a department's name and four money figures as doubles: monthly credit, audit credit, and
 * this month's approval and spendable fees.
 */
package cn.fenterel.banquet.beans;

/**
 * 用户所在部门及其额度。
 */
public class CompanyStructureInfo {
	private String name;
	/**
	 * The amounts are doubles, so sums can carry binary rounding, for example 0.1 + 0.2 gives
	 * 0.30000000000000004. Round or format before showing them.
	 */
	private double month_credit;
	private double audit_credit;
	private double month_approval_fee;
	private double month_expendable_fee;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getMonth_credit() {
		return month_credit;
	}

	public void setMonth_credit(double month_credit) {
		this.month_credit = month_credit;
	}

	public double getAudit_credit() {
		return audit_credit;
	}

	public void setAudit_credit(double audit_credit) {
		this.audit_credit = audit_credit;
	}

	public double getMonth_approval_fee() {
		return month_approval_fee;
	}

	public void setMonth_approval_fee(double month_approval_fee) {
		this.month_approval_fee = month_approval_fee;
	}

	public double getMonth_expendable_fee() {
		return month_expendable_fee;
	}

	public void setMonth_expendable_fee(double month_expendable_fee) {
		this.month_expendable_fee = month_expendable_fee;
	}
}
