/*
 * Holds the fuller record of one restaurant. Counts and flags are ints that default to 0.
 * summarize_index, rebate and the coordinates are doubles. Addresses, hours and descriptions are
 * Strings, and the tags come as a list of Tag items. Compared with Restaurant, rebate here is a
 * double rather than an int, so copying it into Restaurant needs a cast that drops the fraction:
 * 5.5 becomes 5.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * Restaurant detail as used by FragmentRestaurantDetail, FragmentRestaurantIntro and Reserve.shop_info.
 * The flags are ints, 1 meaning yes.
 */
public class RestaurantDetail {
	private String sid;
	private String name;
	/**
	 * logo, img and thumb_img are separate image Strings, each null until set.
	 */
	private String logo;
	private String img;
	private String thumb_img;
	private String cuisine_name;
	/**
	 * Average spend as a String, as in Restaurant.
	 */
	private String avg_consume;
	private String address;
	private String tel;
	/**
	 * Opening hours kept as one String; this class does no parsing of it.
	 */
	private String business_hour;
	/**
	 * A count held as a String, unlike cmt_num and the other int counts.
	 */
	private String image_count;
	private String tips;
	private String intro_place;
	/**
	 * Privilege text as a String, apart from the int syt_privilege flag.
	 */
	private String privilege_desc;
	/**
	 * Double score; 0.0 when unset.
	 */
	private double summarize_index;
	/**
	 * Double here, unlike the int rebate of Restaurant.
	 */
	private double rebate;
	/**
	 * Flag, 1 for yes; 0 when unset, the same as no.
	 */
	private int is_partner;
	private int syt_privilege;
	/**
	 * Int count of comments; 0 when unset.
	 */
	private int cmt_num;
	/**
	 * is_praise and is_fav are 0/1 flags, while praise_num and fav_num are separate int counts;
	 * changing a flag does not touch its count.
	 */
	private int is_praise;
	private int is_fav;
	private int praise_num;
	private int fav_num;
	/**
	 * Doubles, so unset coordinates read as 0.0, a real point, rather than null.
	 */
	private double latitude;
	private double longitude;
	/**
	 * The same Tag type RestaurantFilter collects; null until set.
	 */
	private List<Tag> tags;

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getCuisine_name() {
		return cuisine_name;
	}

	public void setCuisine_name(String cuisine_name) {
		this.cuisine_name = cuisine_name;
	}

	public String getAvg_consume() {
		return avg_consume;
	}

	public void setAvg_consume(String avg_consume) {
		this.avg_consume = avg_consume;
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

	public String getBusiness_hour() {
		return business_hour;
	}

	public void setBusiness_hour(String business_hour) {
		this.business_hour = business_hour;
	}

	public String getImage_count() {
		return image_count;
	}

	public void setImage_count(String image_count) {
		this.image_count = image_count;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getIntro_place() {
		return intro_place;
	}

	public void setIntro_place(String intro_place) {
		this.intro_place = intro_place;
	}

	public String getPrivilege_desc() {
		return privilege_desc;
	}

	public void setPrivilege_desc(String privilege_desc) {
		this.privilege_desc = privilege_desc;
	}

	public double getSummarize_index() {
		return summarize_index;
	}

	public void setSummarize_index(double summarize_index) {
		this.summarize_index = summarize_index;
	}

	public double getRebate() {
		return rebate;
	}

	public void setRebate(double rebate) {
		this.rebate = rebate;
	}

	public int getIs_partner() {
		return is_partner;
	}

	public void setIs_partner(int is_partner) {
		this.is_partner = is_partner;
	}

	public int getSyt_privilege() {
		return syt_privilege;
	}

	public void setSyt_privilege(int syt_privilege) {
		this.syt_privilege = syt_privilege;
	}

	public int getCmt_num() {
		return cmt_num;
	}

	public void setCmt_num(int cmt_num) {
		this.cmt_num = cmt_num;
	}

	public int getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(int is_praise) {
		this.is_praise = is_praise;
	}

	public int getIs_fav() {
		return is_fav;
	}

	public void setIs_fav(int is_fav) {
		this.is_fav = is_fav;
	}

	public int getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(int praise_num) {
		this.praise_num = praise_num;
	}

	public int getFav_num() {
		return fav_num;
	}

	public void setFav_num(int fav_num) {
		this.fav_num = fav_num;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}
}
