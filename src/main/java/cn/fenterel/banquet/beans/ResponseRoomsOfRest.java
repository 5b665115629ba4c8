/*
 * Describes one restaurant's rooms. Data carries the shop sid, name, address and tel, a ShopPic
 * image list and a DetailRoom list. Unlike ResponseRoomDetail.Shop, it holds no coordinates.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 某餐厅的包间及图片。
 */
public class ResponseRoomsOfRest extends CommonResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private String sid;
		private String name;
		private String address;
		private String tel;
		/**
		 * image and room are each null until set, which differs from an empty list, so guard both
		 * before iterating.
		 */
		private List<ShopPic> image;
		private List<DetailRoom> room;

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public List<ShopPic> getImage() {
			return image;
		}

		public void setImage(List<ShopPic> image) {
			this.image = image;
		}

		public List<DetailRoom> getRoom() {
			return room;
		}

		public void setRoom(List<DetailRoom> room) {
			this.room = room;
		}
	}
}
