/*
 * Data holder for an application's full detail, or a draft being filled in, with plain getters and
 * setters and no checks. It holds the applicant, fee, reason, treat details, status, the list of
 * approval steps and any tips to show.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 申请单详情，也用于新建申请时暂存填写的内容。
 * status: 0拒绝 1待审批 2通过
 */
public class Approval {
	/**
	 * 申请人
	 */
	private UserInfoDetail apply_user;
	/**
	 * A double, unlike the text fee in Apply, so conversions happen where the two meet.
	 */
	private double apply_fee;
	private String apply_time;
	private String apply_reason;
	private String treat_person;
	private String treat_time;
	/**
	 * Head count and per-capita amount are kept as text and are not parsed here.
	 */
	private String treat_num;
	private String per_capita;
	/**
	 * Same text codes as in Apply: "0", "1" or "2".
	 */
	private String status;
	/**
	 * 审批进度，按审批先后排列
	 */
	private List<ApprovalProgress> approval;
	/**
	 * 冻结金额、余额不足等提示
	 */
	private Tips tips;

	public UserInfoDetail getApply_user() {
		return apply_user;
	}

	public void setApply_user(UserInfoDetail apply_user) {
		this.apply_user = apply_user;
	}

	public double getApply_fee() {
		return apply_fee;
	}

	public void setApply_fee(double apply_fee) {
		this.apply_fee = apply_fee;
	}

	public String getApply_time() {
		return apply_time;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public String getApply_reason() {
		return apply_reason;
	}

	public void setApply_reason(String apply_reason) {
		this.apply_reason = apply_reason;
	}

	public String getTreat_person() {
		return treat_person;
	}

	public void setTreat_person(String treat_person) {
		this.treat_person = treat_person;
	}

	public String getTreat_time() {
		return treat_time;
	}

	public void setTreat_time(String treat_time) {
		this.treat_time = treat_time;
	}

	public String getTreat_num() {
		return treat_num;
	}

	public void setTreat_num(String treat_num) {
		this.treat_num = treat_num;
	}

	public String getPer_capita() {
		return per_capita;
	}

	public void setPer_capita(String per_capita) {
		this.per_capita = per_capita;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ApprovalProgress> getApproval() {
		return approval;
	}

	public void setApproval(List<ApprovalProgress> approval) {
		this.approval = approval;
	}

	public Tips getTips() {
		return tips;
	}

	public void setTips(Tips tips) {
		this.tips = tips;
	}
}
