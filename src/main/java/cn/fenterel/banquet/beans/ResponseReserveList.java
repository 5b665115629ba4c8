/*
 * Holds one page of reserves: an inner ResponseReserveData carries the is_end flag, an sid and the
 * list of ReserveOfList entries.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

public class ResponseReserveList extends CommonResponse {
	/**
	 * Compare these against is_end with equals: IS_END_YES.equals(data.getIs_end()) is true for
	 * "1" and false for "0" or null.
	 */
	public static final String IS_END_NO = "0";
	public static final String IS_END_YES = "1";
	private ResponseReserveData data;

	public ResponseReserveData getData() {
		return data;
	}

	public void setData(ResponseReserveData data) {
		this.data = data;
	}

	public class ResponseReserveData {
		String is_end;
		String sid;
		List<ReserveOfList> list;

		public String getIs_end() {
			return is_end;
		}

		public void setIs_end(String is_end) {
			this.is_end = is_end;
		}

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public List<ReserveOfList> getList() {
			return list;
		}

		public void setList(List<ReserveOfList> list) {
			this.list = list;
		}

	}
}
