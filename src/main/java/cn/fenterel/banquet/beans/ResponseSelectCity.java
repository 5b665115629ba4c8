/*
 * Holds the list of cities that are open, on top of the common response fields; each SelectCity
 * entry pairs a city id with its name, both kept as Strings.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 开通的城市。
 */
public class ResponseSelectCity extends CommonResponse {
	/**
	 * One entry per city; null until setData is called.
	 */
	private List<SelectCity> data;

	public List<SelectCity> getData() {
		return data;
	}

	public void setData(List<SelectCity> data) {
		this.data = data;
	}

	public static class SelectCity {
		private String city_id;
		private String city_name;

		public String getCity_id() {
			return city_id;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public String getCity_name() {
			return city_name;
		}

		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}
	}
}
