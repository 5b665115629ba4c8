/*
 * Models the detail of one set menu as three parts under Data: the menu Info, the Shop it belongs
 * to and a list of Image entries. Info mixes types. price and rebate_price are primitive doubles
 * and read 0.0 when unset. original_price is a String and stays null when unset. Shop and Image
 * are nested in the response class itself rather than in Data, but only Data refers to them.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 套餐详情。
 */
public class ResponseSetMenuDetail extends CommonResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * Each of the three parts is null until it is set, so readers check it before going
		 * deeper.
		 */
		private Info info;
		private Shop shop;
		private List<Image> images;

		public Info getInfo() {
			return info;
		}

		public void setInfo(Info info) {
			this.info = info;
		}

		public Shop getShop() {
			return shop;
		}

		public void setShop(Shop shop) {
			this.shop = shop;
		}

		public List<Image> getImages() {
			return images;
		}

		public void setImages(List<Image> images) {
			this.images = images;
		}
	}

	public static class Info {
		private String id;
		private String name;
		/**
		 * A primitive double, so an absent price cannot be told apart from a real 0.0.
		 */
		private double price;
		/**
		 * Kept as a String, unlike price, so comparing it with price needs parsing first.
		 */
		private String original_price;
		/**
		 * Double like price; unset reads as 0.0.
		 */
		private double rebate_price;
		private String cover_id;
		private String bref;
		/**
		 * start_time and end_time are plain Strings; this class fixes no format for them.
		 */
		private String start_time;
		private String end_time;
		private String content;
		private String info;
		private String tips;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public String getOriginal_price() {
			return original_price;
		}

		public void setOriginal_price(String original_price) {
			this.original_price = original_price;
		}

		public double getRebate_price() {
			return rebate_price;
		}

		public void setRebate_price(double rebate_price) {
			this.rebate_price = rebate_price;
		}

		public String getCover_id() {
			return cover_id;
		}

		public void setCover_id(String cover_id) {
			this.cover_id = cover_id;
		}

		public String getBref() {
			return bref;
		}

		public void setBref(String bref) {
			this.bref = bref;
		}

		public String getStart_time() {
			return start_time;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public String getTips() {
			return tips;
		}

		public void setTips(String tips) {
			this.tips = tips;
		}
	}

	public static class Shop {
		/**
		 * Only the shop's sid is held here.
		 */
		private String sid;

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}
	}

	public static class Image {
		/**
		 * One picture address per Image; the list under Data keeps them in the order set.
		 */
		private String img_url;

		public String getImg_url() {
			return img_url;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}
	}
}
