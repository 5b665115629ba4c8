/*
 * Data holder for one application row in the apply lists, with plain getters and setters and no
 * checks. Each row has an applicant, fee, time, status and an optional latest approval step.
 */
package cn.fenterel.banquet.beans;

/**
 * 申请单列表中的一条（我的申请、待审批、审批记录）。
 * status: 0拒绝 1待审批 2通过；approval 为空表示还未审批。
 */
public class Apply {
	private String apply_id;
	/**
	 * 申请人，和当前用户的资料同一结构
	 */
	private UserInfoDetail apply_user;
	/**
	 * The fee is kept as text here, while Approval holds the same amount as a double.
	 */
	private String apply_fee;
	private String apply_time;
	/**
	 * Status is a string code, so compare it as text, for example "1", not as a number.
	 */
	private String status;
	/**
	 * 最近一次审批，未审批时为 null
	 */
	private ApprovalProgress approval;

	public String getApply_id() {
		return apply_id;
	}

	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}

	public UserInfoDetail getApply_user() {
		return apply_user;
	}

	public void setApply_user(UserInfoDetail apply_user) {
		this.apply_user = apply_user;
	}

	public String getApply_fee() {
		return apply_fee;
	}

	public void setApply_fee(String apply_fee) {
		this.apply_fee = apply_fee;
	}

	public String getApply_time() {
		return apply_time;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ApprovalProgress getApproval() {
		return approval;
	}

	public void setApproval(ApprovalProgress approval) {
		this.approval = approval;
	}
}
