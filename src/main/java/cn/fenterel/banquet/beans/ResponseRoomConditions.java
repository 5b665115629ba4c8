/*
 * Carries the filter options for meeting dining. Data holds two lists: RoomNum entries give
 * headcount ranges and Order entries give sort choices, each with a display title.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 会议用餐的筛选条件：人数和排序。
 */
public class ResponseRoomConditions extends CommonResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private List<RoomNum> room_num;
		private List<Order> order;

		public List<RoomNum> getRoom_num() {
			return room_num;
		}

		public void setRoom_num(List<RoomNum> room_num) {
			this.room_num = room_num;
		}

		public List<Order> getOrder() {
			return order;
		}

		public void setOrder(List<Order> order) {
			this.order = order;
		}

		/**
		 * One headcount option: a title with min and max bounds kept as text.
		 */
		public static class RoomNum {
			private String title;
			/**
			 * The bounds must be parsed before matching a headcount, e.g. with "10" and "20", a
			 * party of 12 lies between them.
			 */
			private String room_min_num;
			private String room_max_num;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getRoom_min_num() {
				return room_min_num;
			}

			public void setRoom_min_num(String room_min_num) {
				this.room_min_num = room_min_num;
			}

			public String getRoom_max_num() {
				return room_max_num;
			}

			public void setRoom_max_num(String room_max_num) {
				this.room_max_num = room_max_num;
			}
		}

		public static class Order {
			private String title;
			/**
			 * show_order is the value paired with the title; it is text and not interpreted here.
			 */
			private String show_order;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getShow_order() {
				return show_order;
			}

			public void setShow_order(String show_order) {
				this.show_order = show_order;
			}
		}
	}
}
