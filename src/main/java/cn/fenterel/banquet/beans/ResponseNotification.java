/*
 * Holds unread counts in a Notification, whose personal part is a further PersonalNotification
 * object split into consume, reserve, apply and approval. Both nested classes are static, so they
 * can be built without a ResponseNotification instance.
 */
package cn.fenterel.banquet.beans;

public class ResponseNotification extends CommonResponse {
	
	private Notification data;
	
	public Notification getData() {
		return data;
	}

	public void setData(Notification data) {
		this.data = data;
	}

	public static class Notification
	{
		private String info_unread_num;
		/**
		 * Despite the _num suffix this is an object, not a count, and its four parts are separate
		 * Strings.
		 */
		private PersonalNotification personal_unread_num;
		private String activity_unread_num;
		/**
		 * total_unread_num is stored as given, and nothing here ties it to the sum of the other
		 * counts. To add counts, parse each String first: "2" and "3" give 5 only after
		 * Integer.parseInt.
		 */
		private String total_unread_num;
		
		public String getInfo_unread_num() {
			return info_unread_num;
		}
		public void setInfo_unread_num(String info_unread_num) {
			this.info_unread_num = info_unread_num;
		}
		public PersonalNotification getPersonal_unread_num() {
			return personal_unread_num;
		}
		public void setPersonal_unread_num(PersonalNotification personal_unread_num) {
			this.personal_unread_num = personal_unread_num;
		}
		public String getActivity_unread_num() {
			return activity_unread_num;
		}
		public void setActivity_unread_num(String activity_unread_num) {
			this.activity_unread_num = activity_unread_num;
		}
		public String getTotal_unread_num() {
			return total_unread_num;
		}
		public void setTotal_unread_num(String total_unread_num) {
			this.total_unread_num = total_unread_num;
		}
	}
	
	public static class PersonalNotification
	{
		private String consume;
		private String reserve;
		private String apply;
		private String approval;
		
		public String getConsume() {
			return consume;
		}
		public void setConsume(String consume) {
			this.consume = consume;
		}
		public String getReserve() {
			return reserve;
		}
		public void setReserve(String reserve) {
			this.reserve = reserve;
		}
		public String getApply() {
			return apply;
		}
		public void setApply(String apply) {
			this.apply = apply;
		}
		public String getApproval() {
			return approval;
		}
		public void setApproval(String approval) {
			this.approval = approval;
		}
	}
}
