/*
 * Carries one venue listing as plain fields: mostly strings, an int is_partner and a nested
 * RoomInfo holding three int counts. Nothing is computed or checked; each getter returns what its
 * setter stored. Numeric-looking values such as min_avg, max_avg, distance and avg_consume stay
 * strings, so callers must parse them and handle null or non-numeric text.
 */
package cn.fenterel.banquet.beans;

public class Room {
	private String min_avg;
	private String max_avg;
	 /**
	  * cuisine_id and cuisine_name are set separately, and nothing here keeps the two matched.
	  */
	 private String cuisine_id;
	 private String is_need_compartment;
	private String sid;
	private String name;
	private String thumb_img;
	private String cover_img;
	private String region;
	private String cuisine_name;
	private String summarize_index;
	private String rebate;
	private String address;
	private String img_id;
	private String use_recommend;
	private String room_img_id;
	private String room_cover_img;
	/**
	 * Null until setRoom is called, so callers reading getRoom().getTotal() must check for null
	 * first.
	 */
	private RoomInfo room;
	private String distance;
	/**
	 * The only int among the listing fields, so it reads 0 when never set rather than null.
	 */
	private int is_partner;
	
	
	/**
	 * Stored apart from min_avg and max_avg; nothing here derives one from the others.
	 */
	private String avg_consume;
	
	
	public String getMin_avg() {
		return min_avg;
	}
	public void setMin_avg(String min_avg) {
		this.min_avg = min_avg;
	}
	public String getMax_avg() {
		return max_avg;
	}
	public void setMax_avg(String max_avg) {
		this.max_avg = max_avg;
	}
	public String getCuisine_id() {
		return cuisine_id;
	}
	public void setCuisine_id(String cuisine_id) {
		this.cuisine_id = cuisine_id;
	}
	public String getIs_need_compartment() {
		return is_need_compartment;
	}
	public void setIs_need_compartment(String is_need_compartment) {
		this.is_need_compartment = is_need_compartment;
	}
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
	public String getThumb_img() {
		return thumb_img;
	}
	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
	public String getCover_img() {
		return cover_img;
	}
	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getCuisine_name() {
		return cuisine_name;
	}
	public void setCuisine_name(String cuisine_name) {
		this.cuisine_name = cuisine_name;
	}
	public String getSummarize_index() {
		return summarize_index;
	}
	public void setSummarize_index(String summarize_index) {
		this.summarize_index = summarize_index;
	}
	public String getRebate() {
		return rebate;
	}
	public void setRebate(String rebate) {
		this.rebate = rebate;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getImg_id() {
		return img_id;
	}
	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}
	public int getIs_partner() {
		return is_partner;
	}
	public void setIs_partner(int is_partner) {
		this.is_partner = is_partner;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getUse_recommend() {
		return use_recommend;
	}
	public void setUse_recommend(String use_recommend) {
		this.use_recommend = use_recommend;
	}
	public String getRoom_img_id() {
		return room_img_id;
	}
	public void setRoom_img_id(String room_img_id) {
		this.room_img_id = room_img_id;
	}
	public RoomInfo getRoom() {
		return room;
	}
	public void setRoom(RoomInfo room) {
		this.room = room;
	}
	/**
	 * Non-static inner class, so each instance is tied to an enclosing Room; code that builds one
	 * directly must write room.new RoomInfo().
	 */
	public class RoomInfo{
		/**
		 * These int counts default to 0 when unset, so a real 0 can't be told apart from a missing
		 * value.
		 */
		private int total;
		/**
		 * Nothing keeps min_num at or below max_num; the values are stored exactly as given.
		 */
		private int min_num;
		private int max_num;
		public int getTotal() {
			return total;
		}
		public void setTotal(int total) {
			this.total = total;
		}
		public int getMin_num() {
			return min_num;
		}
		public void setMin_num(int min_num) {
			this.min_num = min_num;
		}
		public int getMax_num() {
			return max_num;
		}
		public void setMax_num(int max_num) {
			this.max_num = max_num;
		}
		
	}
	public String getAvg_consume() {
		return avg_consume;
	}
	public void setAvg_consume(String avg_consume) {
		this.avg_consume = avg_consume;
	}
	public String getRoom_cover_img() {
		return room_cover_img;
	}
	public void setRoom_cover_img(String room_cover_img) {
		this.room_cover_img = room_cover_img;
	}
}
