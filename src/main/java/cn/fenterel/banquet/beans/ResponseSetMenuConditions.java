/*
 * Carries the filter options for set menus, wrapped in Data: one list of People choices and one
 * list of Sort choices. Each choice pairs a title with a value. All values are Strings, so a
 * caller that compares head counts or orders works with text, not numbers.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 套餐的筛选条件：人数和排序。
 */
public class ResponseSetMenuConditions extends CommonResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private List<People> people;
		private List<Sort> sort;

		public List<People> getPeople() {
			return people;
		}

		public void setPeople(List<People> people) {
			this.people = people;
		}

		public List<Sort> getSort() {
			return sort;
		}

		public void setSort(List<Sort> sort) {
			this.sort = sort;
		}

		public static class People {
			private String title;
			/**
			 * Head count as a String, paired with the title shown for that choice.
			 */
			private String people_num;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getPeople_num() {
				return people_num;
			}

			public void setPeople_num(String people_num) {
				this.people_num = people_num;
			}
		}

		public static class Sort {
			private String title;
			/**
			 * Order key as a String; this is the value that goes with the sort title.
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
