/*
 * Data holder for one approval step on an application, with plain getters and setters and no
 * checks. It holds the approver, time, comment, result status, frozen amount and a delivery
 * reason.
 */
package cn.fenterel.banquet.beans;

/**
 * 申请单的一步审批：审批人、时间、意见和结果。
 */
public class ApprovalProgress {
	/**
	 * 审批人
	 */
	private UserInfoDetail approval_user;
	private String approval_time;
	/**
	 * 审批意见
	 */
	private String comment;
	/**
	 * A text result code, stored as the server sent it.
	 */
	private String status;
	/**
	 * A double that defaults to 0 when not set.
	 */
	private double frozen_fee;
	private String delivery_reason;

	public UserInfoDetail getApproval_user() {
		return approval_user;
	}

	public void setApproval_user(UserInfoDetail approval_user) {
		this.approval_user = approval_user;
	}

	public String getApproval_time() {
		return approval_time;
	}

	public void setApproval_time(String approval_time) {
		this.approval_time = approval_time;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getFrozen_fee() {
		return frozen_fee;
	}

	public void setFrozen_fee(double frozen_fee) {
		this.frozen_fee = frozen_fee;
	}

	public String getDelivery_reason() {
		return delivery_reason;
	}

	public void setDelivery_reason(String delivery_reason) {
		this.delivery_reason = delivery_reason;
	}
}
