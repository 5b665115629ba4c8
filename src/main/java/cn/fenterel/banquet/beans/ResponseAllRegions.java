/*
 * Nests areas three levels deep: data lists cities, each City lists Districts, and each of those
 * lists Regions with an id and a name. All ids are Strings, and each list is null until its setter
 * runs. A lookup walks down from city_id to district_id to region_id.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 所有城市的区域和商圈。
 */
public class ResponseAllRegions extends CommonResponse {
	/**
	 * Check data, and every nested list, for null before iterating.
	 */
	private List<City> data;

	public List<City> getData() {
		return data;
	}

	public void setData(List<City> data) {
		this.data = data;
	}

	/**
	 * A nested type distinct from the City that Province uses, so code that needs this one must
	 * name ResponseAllRegions.City explicitly.
	 */
	public static class City {
		private String city_id;
		private List<Districts> districts;

		public String getCity_id() {
			return city_id;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public List<Districts> getDistricts() {
			return districts;
		}

		public void setDistricts(List<Districts> districts) {
			this.districts = districts;
		}

		public static class Districts {
			private String district_id;
			private String district_name;
			/**
			 * regions may be null until set, so check it before iterating.
			 */
			private List<Regions> regions;

			public String getDistrict_id() {
				return district_id;
			}

			public void setDistrict_id(String district_id) {
				this.district_id = district_id;
			}

			public String getDistrict_name() {
				return district_name;
			}

			public void setDistrict_name(String district_name) {
				this.district_name = district_name;
			}

			public List<Regions> getRegions() {
				return regions;
			}

			public void setRegions(List<Regions> regions) {
				this.regions = regions;
			}

			/**
			 * Carries region_id and region_name, the same pair the top-level Region bean holds as
			 * id and name, but as a separate type.
			 */
			public static class Regions {
				private String region_id;
				private String region_name;

				public String getRegion_id() {
					return region_id;
				}

				public void setRegion_id(String region_id) {
					this.region_id = region_id;
				}

				public String getRegion_name() {
					return region_name;
				}

				public void setRegion_name(String region_name) {
					this.region_name = region_name;
				}
			}
		}
	}
}
